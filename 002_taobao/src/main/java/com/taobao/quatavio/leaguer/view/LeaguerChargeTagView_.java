/*
 * Inflates item_recharge_tag into the charge tag view and binds its single label. The constructor
 * registers the instance on its own notifier. build calls onFinishInflate to inflate once and
 * notify, and onViewChanged then finds the label by id. The parent's bind works only after that
 * sequence.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerChargeTagView_
        extends LeaguerChargeTagView
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only run the parent
     * hook.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recharge_tag, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current so the static registration attaches to it, and
        // whatever was current before is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        btnText = (TextView) hasViews.internalFindViewById(R.id.tv_text);
    }

}
