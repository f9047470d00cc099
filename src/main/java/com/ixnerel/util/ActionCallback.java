package com.ixnerel.util;

/**
 * Receives the outcome of an activation request as one of InteractionManager's int codes.
 */
public interface ActionCallback {
    void onRequset(int code);
}
