/*
 * Holds the answer to a float stripe request; getData overrides the base class's accessor so the
 * result comes back typed as HomeFloatStripeGetResponseData, which is null until setData is
 * called.
 */
package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to {@link HomeFloatStripeGetRequest}.
 */
public class HomeFloatStripeGetResponse extends BaseOutDo {

    private HomeFloatStripeGetResponseData data;

    @Override
    public HomeFloatStripeGetResponseData getData() {
        return data;
    }

    public void setData(HomeFloatStripeGetResponseData data) {
        this.data = data;
    }
}
