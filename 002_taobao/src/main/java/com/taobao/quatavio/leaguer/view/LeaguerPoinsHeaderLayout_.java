/*
 * Connects the points header to its layout through AndroidAnnotations notifiers. The constructor
 * registers this view as a change listener on a private notifier. build then triggers
 * onFinishInflate, which inflates view_leaguer_point_header once and notifies. onViewChanged then
 * finds the help icon, container, level label, level icon and point label by id. The parent's bind
 * can only run after that sequence, because it uses four of these fields.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerPoinsHeaderLayout_
        extends LeaguerPoinsHeaderLayout
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Set on the first inflation so a repeated onFinishInflate does not add the layout's views a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerPoinsHeaderLayout_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPoinsHeaderLayout build(Context context) {
        LeaguerPoinsHeaderLayout_ instance = new LeaguerPoinsHeaderLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguer_point_header, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call attaches to whichever notifier is current, so this one is made
        // current for the call and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        helper = (ImageView) hasViews.internalFindViewById(R.id.iv_help);
        layout_3 = (ViewGroup) hasViews.internalFindViewById(R.id.layout);
        levelText = (TextView) hasViews.internalFindViewById(R.id.tv_leaguer_level);
        levelImage = (ImageView) hasViews.internalFindViewById(R.id.iv_leaguer_level);
        pointText = (TextView) hasViews.internalFindViewById(R.id.tv_point);
    }

}
