package com.quanoto.android.startup.widget.floatstripe;

/**
 * Hears the answer of a float stripe request.
 */
public interface IFloatStripeRequestCallback {

    /**
     * @param isSuccess whether the server answered with a stripe
     * @param result    the stripe's JSON (a {@link HomeFloatStripeGetResponseData.Model})
     */
    void onFinish(boolean isSuccess, String result);
}
