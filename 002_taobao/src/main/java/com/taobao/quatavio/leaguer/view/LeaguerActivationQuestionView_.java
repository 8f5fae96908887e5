/*
 * Connects the question view to its layout through the AndroidAnnotations view notifiers. The
 * constructor registers this instance on its own notifier. build then calls onFinishInflate, which
 * inflates the layout once and fires the notifier, so onViewChanged can look up the answer field,
 * question label and spacer by id. The parent's bind needs those fields, so it must come after
 * build.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerActivationQuestionView_ extends LeaguerActivationQuestionView implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Makes onFinishInflate inflate the layout at most once, even if it is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguerActivationQuestionView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerActivationQuestionView build(Context context) {
        LeaguerActivationQuestionView_ instance = new LeaguerActivationQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_leaguer_activation_question, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call attaches to whichever notifier is current. This view's notifier
        // is made current for that call, and the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        blankView = hasViews.internalFindViewById(R.id.blank);
        answerEt = (EditText) hasViews.internalFindViewById(R.id.et_answer);
        questionText = (TextView) hasViews.internalFindViewById(R.id.tv_question);
    }

}
