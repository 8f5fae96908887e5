/*
 * Subclass of LeaguerReturnPayItemView that inflates the row layout into itself and wires its four
 * view fields. The constructor registers the view with a per-instance OnViewChangedNotifier.
 * onFinishInflate inflates once and notifies, and onViewChanged then looks up each child by id.
 * Use build() to create the view in code, because it calls onFinishInflate, which otherwise only
 * XML inflation would call.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerReturnPayItemView_
    extends LeaguerReturnPayItemView
    implements HasViews, OnViewChangedListener
{

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerReturnPayItemView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerReturnPayItemView build(Context context) {
        LeaguerReturnPayItemView_ instance = new LeaguerReturnPayItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_return_pay, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Runs after inflation; bind() in the parent class dereferences these fields, so it must not
     * be called before this.
     */
    public void onViewChanged(HasViews hasViews) {
        pointCount = ((TextView) hasViews.internalFindViewById(R.id.point_count));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        line = hasViews.internalFindViewById(R.id.line);
    }

}
