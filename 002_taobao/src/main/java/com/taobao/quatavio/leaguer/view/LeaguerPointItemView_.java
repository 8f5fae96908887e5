/*
 * Inflates item_leaguer_point into the points row and binds its six view fields. The constructor
 * registers this view with its own notifier, and build calls onFinishInflate, which inflates once
 * and notifies. onViewChanged then finds the divider, title, detail, count, time and status views
 * by id. The parent's bind reads all six, so build must complete first.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerPointItemView_
        extends LeaguerPointItemView
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Prevents a second inflation if onFinishInflate runs again, while the parent hook still runs
     * on each call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerPointItemView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPointItemView build(Context context) {
        LeaguerPointItemView_ instance = new LeaguerPointItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_point, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this notifier the current one only for the register call, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        line = hasViews.internalFindViewById(R.id.line);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        detail = (TextView) hasViews.internalFindViewById(R.id.detail);
        pointCount = (TextView) hasViews.internalFindViewById(R.id.point_count);
        time = (TextView) hasViews.internalFindViewById(R.id.time);
        status = (TextView) hasViews.internalFindViewById(R.id.status);
    }

}
