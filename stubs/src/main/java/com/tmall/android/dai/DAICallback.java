/* Stand-in for the on-device AI (DAI) SDK (com.tmall.android.dai): no models are installed, so nothing is computed. See README. */
package com.tmall.android.dai;

/** Told how a model computation ended. */
public interface DAICallback {
    void onSuccess(Object... returnValues);

    void onError(DAIError error);
}
