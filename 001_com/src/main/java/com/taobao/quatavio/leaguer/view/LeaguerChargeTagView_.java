/*
 * Inflates item_recharge_tag into a LeaguerChargeTagView and binds its btnText field to the
 * tv_text view. build calls onFinishInflate itself for instances made in code.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.R;

public final class LeaguerChargeTagView_ extends LeaguerChargeTagView
{

    private boolean alreadyInflated_ = false;

    public LeaguerChargeTagView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerChargeTagView build(Context context) {
        LeaguerChargeTagView_ instance = new LeaguerChargeTagView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding run once, even if onFinishInflate is called by both
        // build and the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recharge_tag, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        btnText = ((TextView) findViewById(R.id.tv_text));
    }

    private void init_() {

    }

}
