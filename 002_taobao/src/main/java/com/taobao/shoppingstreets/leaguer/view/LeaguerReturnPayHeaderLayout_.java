/*
 * Subclass of LeaguerReturnPayHeaderLayout that inflates the header layout into itself and then
 * looks up pointText. The constructor registers this view with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged. build() calls
 * onFinishInflate itself, because a view made in code gets no inflate callback.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerReturnPayHeaderLayout_
    extends LeaguerReturnPayHeaderLayout
    implements HasViews, OnViewChangedListener
{

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Makes sure the layout is inflated at most once, even if build() and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerReturnPayHeaderLayout_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerReturnPayHeaderLayout build(Context context) {
        LeaguerReturnPayHeaderLayout_ instance = new LeaguerReturnPayHeaderLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguer_return_pay_header, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this instance's notifier in place only long enough to register, then restores the
        // previous one, so the registration cannot land on another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        pointText = ((TextView) hasViews.internalFindViewById(R.id.tv_point));
    }

}
