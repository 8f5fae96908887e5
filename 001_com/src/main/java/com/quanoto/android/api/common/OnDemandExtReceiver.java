package com.quanoto.android.api.common;

/**
 * Events beyond {@link OnDemandReceiver} that only some schedulers take.
 */
public interface OnDemandExtReceiver {

    /** Right before the first activity is shown. */
    void onBeforeActivityDisplay();
}
