/*
 * A subclass of LeaguerPointsAdapter that copies the given Context into the inherited context
 * field on construction and again on rebind. getInstance_ builds a new one on each call.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;

public final class LeaguerPointsAdapter_ extends LeaguerPointsAdapter {

    private Context context_;

    private LeaguerPointsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LeaguerPointsAdapter_ getInstance_(Context context) {
        return new LeaguerPointsAdapter_(context);
    }

    /**
     * This runs only after context_ is assigned, which is why the constructor and rebind both set
     * context_ first.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
