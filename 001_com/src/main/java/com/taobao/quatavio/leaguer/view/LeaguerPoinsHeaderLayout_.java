/*
 * Concrete points header that inflates view_leaguer_point_header into itself and binds the
 * parent's four view fields from it. build creates an instance and calls onFinishInflate directly.
 * alreadyInflated_ makes any later call skip inflation, so the views are bound once and bind can
 * use them.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;

public final class LeaguerPoinsHeaderLayout_ extends LeaguerPoinsHeaderLayout
{

    private boolean alreadyInflated_ = false;

    public LeaguerPoinsHeaderLayout_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPoinsHeaderLayout build(Context context) {
        LeaguerPoinsHeaderLayout_ instance = new LeaguerPoinsHeaderLayout_(context);
        // Calling onFinishInflate here is what inflates the layout for an instance created in code
        // rather than from XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguer_point_header, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    /**
     * Runs right after inflation. findViewById returns null for an id that is missing from the
     * layout, so a matching field would then stay null.
     */
    public void onViewChanged() {
        layout_2 = ((ViewGroup) findViewById(R.id.layout));
        levelText = ((TextView) findViewById(R.id.tv_leaguer_level));
        levelImage = ((ImageView) findViewById(R.id.iv_leaguer_level));
        pointText = ((TextView) findViewById(R.id.tv_point));
    }

    private void init_() {

    }

}
