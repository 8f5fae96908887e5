/*
 * Subclass that inflates the daily rights layout into itself and assigns the parent's view fields
 * by id. build runs the constructor, which registers this view with its own notifier. It then
 * calls onFinishInflate, which inflates once and triggers onViewChanged to look up each view
 * field.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.verify.Verifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateRightLayout_ extends TemplateRightLayout implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TemplateRightLayout_(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        init_();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current. Putting it back after
        // registration means the registration lands on this instance's notifier and leaves the
        // previous one as it was.
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(notifier);
    }

    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ templateRightLayout_ = new TemplateRightLayout_(context);
        templateRightLayout_.onFinishInflate();
        return templateRightLayout_;
    }

    public void onFinishInflate() {
        // Inflation happens once per instance. A later call skips it but still reaches the
        // parent's onFinishInflate.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
    	newTag = (ImageView) hasViews.internalFindViewById(R.id.tag_new);
        this.status = (TextView) hasViews.internalFindViewById(R.id.status);
        this.title = (TextView) hasViews.internalFindViewById(R.id.title);
        // The blank spacers are held as plain View, so the generic lookup needs no cast here.
        this.rightBlank = hasViews.internalFindViewById(R.id.right_blank);
        this.picture = (MJUrlImageView) hasViews.internalFindViewById(R.id.picture);
        this.icon = (CircleImageView) hasViews.internalFindViewById(R.id.icon);
        this.leftBlank = hasViews.internalFindViewById(R.id.left_blank);
        this.remainNum = (TextView) hasViews.internalFindViewById(R.id.remain_num);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
