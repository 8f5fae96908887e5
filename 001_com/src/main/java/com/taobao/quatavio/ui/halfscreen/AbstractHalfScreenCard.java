/*
 * Base for a card whose subclass supplies the content view and which HalfScreenPresenter shows or
 * hides. show and hide pass the card itself to the presenter, which does the actual placing and
 * removing.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class AbstractHalfScreenCard {

    private static final String TAG = AbstractHalfScreenCard.class.getSimpleName();
    protected FragmentActivity mActivity;
    protected HalfScreenPresenter mHalfScreenPresenter;
    
    public AbstractHalfScreenCard(FragmentActivity activity, HalfScreenPresenter presenter) {
        mActivity = activity;
        mHalfScreenPresenter = presenter;
    }

    public abstract View getContentView();

    /**
     * Uses the content view's context only when the activity is null, and returns null if both are
     * missing.
     */
    public Context getContext() {
        Context context = mActivity;
        if(context == null) {
            View contentView = getContentView();
            if(contentView != null ) {
                context = contentView.getContext();
            }
        }
        return context;
    }


    /**
     * The activity must be non-null here.
     */
    protected FragmentManager getFragmentManager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }


    public void hide() {
        mHalfScreenPresenter.hideNewBaseCard(this);
    }

    public void show()  {
        mHalfScreenPresenter.showNewBaseCard(this);
    }
}
