/*
 * Inflates item_leaguer_point_time into a LeaguerPointItemTimeView and binds its textView field to
 * the tv_text view. build creates the instance and calls onFinishInflate itself.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.R;

public final class LeaguerPointItemTimeView_ extends LeaguerPointItemTimeView
{

    private boolean alreadyInflated_ = false;

    public LeaguerPointItemTimeView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPointItemTimeView build(Context context) {
        LeaguerPointItemTimeView_ instance = new LeaguerPointItemTimeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and binding to a single run when both build and the framework
        // call onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_point_time, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    public void onViewChanged() {
        textView = ((TextView) findViewById(R.id.tv_text));
    }

    private void init_() {

    }

}
