/*
 * Inflates view_leaguer_recharge_header into the recharge header and binds its views and button
 * clicks. The constructor registers this instance on its own notifier, and build calls
 * onFinishInflate, which inflates once and fires the notifier. onViewChanged then finds the grid,
 * the quick-amount section, the amount label and both buttons by id, and attaches the plus and
 * minus listeners. setListener should come after build, because setValue writes to the label and
 * the minus button.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.ui.view.InsideGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerReChargeHeaderView_
        extends LeaguerReChargeHeaderView
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Ensures the layout is inflated only on the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerReChargeHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerReChargeHeaderView build(Context context) {
        LeaguerReChargeHeaderView_ instance = new LeaguerReChargeHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguer_recharge_header, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration attaches to the current static notifier, so this view's notifier is made
        // current for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        insideGridView = (InsideGridView) hasViews.internalFindViewById(R.id.insideGridView);
        fastPriceLayout = (LinearLayout) hasViews.internalFindViewById(R.id.lt_fast_price);
        valueText = (TextView) hasViews.internalFindViewById(R.id.tv_value);
        subtractBtn = hasViews.internalFindViewById(R.id.subtract_button);
        addBtn = hasViews.internalFindViewById(R.id.add_button);
        // These null checks mean a layout without one of the buttons does not crash; that button
        // simply gets no listener.
        if (addBtn != null) {
            addBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    addValue();
                }
            });
        }
        if (subtractBtn != null) {
            subtractBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    subtractValue();
                }
            });
        }
        initViews();
    }

}
