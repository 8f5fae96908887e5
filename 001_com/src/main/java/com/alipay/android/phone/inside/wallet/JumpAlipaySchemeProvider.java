package com.alipay.android.phone.inside.wallet;

import android.os.Bundle;

/**
 * Hands the wallet's scheme callback (its extras) to whoever waits for the jump's result; the last
 * result is kept until the next jump.
 */
public class JumpAlipaySchemeProvider {

    /** Hears the result of a jump to the wallet. */
    public interface JumpResultListener {
        void onJumpResult(Bundle result);
    }

    private static volatile JumpResultListener sListener;
    private static volatile Bundle sLastResult;

    public static void setJumpResultListener(JumpResultListener listener) {
        sListener = listener;
    }

    public static Bundle getLastResult() {
        return sLastResult;
    }

    public void notifyJumpResult(Bundle extras) {
        Bundle result = extras == null ? new Bundle() : new Bundle(extras);
        sLastResult = result;
        JumpResultListener listener = sListener;
        if (listener != null) {
            listener.onJumpResult(result);
        }
    }
}
