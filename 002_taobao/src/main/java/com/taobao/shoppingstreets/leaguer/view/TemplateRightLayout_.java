/*
 * Subclass of TemplateRightLayout that inflates the rights card layout into itself and wires its
 * eight view fields. The constructor registers the view with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, and onViewChanged then looks
 * up each child by id. Create it in code with build(), which calls onFinishInflate directly,
 * because otherwise only XML inflation calls it.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateRightLayout_
    extends TemplateRightLayout
    implements HasViews, OnViewChangedListener
{

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Set on the first onFinishInflate, so later calls from build() or the framework do not
     * inflate the card layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TemplateRightLayout_(Context context) {
        super(context);
        init_();
    }

    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ instance = new TemplateRightLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering and then restores the
        // previous one, so the listener is tied to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Fills every field that bind, setLeftBlank and setRightBlank dereference.
     */
    public void onViewChanged(HasViews hasViews) {
        picture = ((MJUrlImageView) hasViews.internalFindViewById(R.id.picture));
        icon = ((CircleImageView) hasViews.internalFindViewById(R.id.icon));
        rightBlank = hasViews.internalFindViewById(R.id.right_blank);
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        leftBlank = hasViews.internalFindViewById(R.id.left_blank);
        remainNum = ((TextView) hasViews.internalFindViewById(R.id.remain_num));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        newTag = ((ImageView) hasViews.internalFindViewById(R.id.tag_new));
    }

}
