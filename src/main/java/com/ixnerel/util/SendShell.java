package com.ixnerel.util;

/**
 * The type of AngleActivity's mSendShell field, which nothing sets or calls.
 */
public class SendShell {
}
