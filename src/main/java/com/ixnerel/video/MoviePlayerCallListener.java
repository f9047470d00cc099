/*
 * Receives MoviePlayer preparation, completion and error callbacks; unknown-type errors arrive
 * through OnErrorNotSupport.
 */
package com.ixnerel.video;

public interface MoviePlayerCallListener {
        void OnPrepared();
        void OnCompletion();
        void OnError(int what, int extra);
        void OnErrorNotSupport(int what, int extra);
}
