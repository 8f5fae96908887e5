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
        OnViewChangedNotifier notifier = OnViewChangedNotifier.a(this.onViewChangedNotifier_);
        OnViewChangedNotifier.a((OnViewChangedListener) this);
        OnViewChangedNotifier.a(notifier);
    }

    /**
     * The constructor does not inflate; build runs onFinishInflate so the fields used by bind are
     * set before the view is returned.
     */
    public static TemplateRightLayout build(Context context) {
        TemplateRightLayout_ templateRightLayout_ = new TemplateRightLayout_(context);
        templateRightLayout_.onFinishInflate();
        return templateRightLayout_;
    }

    public void onFinishInflate() {
        // Inflating with this as root appends item_leaguer_daily_right each time, so the flag
        // keeps a single copy even if onFinishInflate runs again.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_daily_right, this);
            this.onViewChangedNotifier_.a((HasViews) this);
        }
        super.onFinishInflate();
    }

    /**
     * Every field that bind, setLeftBlank or setRightBlank touches is assigned here; a new view
     * field in the parent needs a matching lookup.
     */
    public void onViewChanged(HasViews hasViews) {
    	newTag = (ImageView) hasViews.findViewById(R.id.tag_new);
        this.status = (TextView) hasViews.findViewById(R.id.status);
        this.title = (TextView) hasViews.findViewById(R.id.title);
        this.rightBlank = hasViews.findViewById(R.id.right_blank);
        this.picture = (MJUrlImageView) hasViews.findViewById(R.id.picture);
        this.icon = (CircleImageView) hasViews.findViewById(R.id.icon);
        this.leftBlank = hasViews.findViewById(R.id.left_blank);
        this.remainNum = (TextView) hasViews.findViewById(R.id.remain_num);
    }
}
