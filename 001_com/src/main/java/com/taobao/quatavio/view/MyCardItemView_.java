/*
 * Subclass that inflates the card layout into itself and then assigns the parent's view fields by
 * id. build runs the constructor and then onFinishInflate. onFinishInflate inflates once and fires
 * this instance's notifier, which calls back onViewChanged, where each field is looked up.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.verify.Verifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.taobao.shoppingstreets.view.LeaguerLevelView;

public final class MyCardItemView_ extends MyCardItemView implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCardItemView_(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        init_();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current. This instance's notifier
        // is swapped in just long enough to register the view as listener, and then the previous
        // one is restored.
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(notifier);
    }

    public static MyCardItemView build(Context context) {
        MyCardItemView_ myCardItemView_ = new MyCardItemView_(context);
        myCardItemView_.onFinishInflate();
        return myCardItemView_;
    }

    public void onFinishInflate() {
        // The flag keeps a repeated call from inflating the layout again and adding duplicate
        // children.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_myfragment_card, this);
            this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        this.title = (TextView) hasViews.internalFindViewById(R.id.title);
        this.leavelView = (LeaguerLevelView) hasViews.internalFindViewById(R.id.level_view);
        this.imageView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        this.subTitle = (TextView) hasViews.internalFindViewById(R.id.subtitle);
        this.unBindLayout = (ViewGroup) hasViews.internalFindViewById(R.id.unbind_layout);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a view whose type does not match its field fails with
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }
}
