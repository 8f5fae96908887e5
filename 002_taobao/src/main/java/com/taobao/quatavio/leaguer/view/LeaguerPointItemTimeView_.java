/*
 * Inflates item_leaguer_point_time into the time view and binds its text field. The constructor
 * registers this view on its own notifier, and build calls onFinishInflate to inflate once and
 * fire that notifier. onViewChanged then looks up the label so that bind can use it.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerPointItemTimeView_
        extends LeaguerPointItemTimeView
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Limits inflation to the first onFinishInflate call, and later calls only reach the parent
     * hook.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_point_time, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier, so this view's notifier is swapped in
        // for the call and the prior one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        textView = (TextView) hasViews.internalFindViewById(R.id.tv_text);
    }

}
