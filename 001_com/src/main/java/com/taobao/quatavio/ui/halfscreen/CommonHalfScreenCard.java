/*
 * A card that shows a Fragment inside an inflated container view and ties the fragment's life to
 * that view's attachment. show registers the card as an attach listener and asks the presenter to
 * show it. Attaching commits an add of the fragment into the container's id, and detaching commits
 * its removal and then drops the listener. hide waits on the main-thread handler until a committed
 * fragment is really added before passing on to the presenter, and setFragment must be called
 * before the view attaches for anything to be added.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;

public class CommonHalfScreenCard extends AbstractHalfScreenCard implements View.OnAttachStateChangeListener, View.OnClickListener {

    private static final String TAG = CommonHalfScreenCard.class.getSimpleName();
    protected View mContentView;
    protected Fragment mFragment;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAddCommitted;

    public CommonHalfScreenCard(FragmentActivity activity, HalfScreenPresenter presenter) {
        super(activity, presenter);
        initView();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * 初始化
     */
    protected void initView() {
        // The layout is inflated without a parent, and the root's id later serves as the fragment
        // container.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.channel_page_half_screen_common_card_layout,null);
        // Setting a click listener, even with the empty onClick, makes the card clickable, so taps
        // on it are consumed instead of falling through.
        mContentView.setOnClickListener(this);
    }

    /**
     * 子类override
     */
    protected void addFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager(mActivity).beginTransaction();
            if (mFragment != null) {
                // With no fragment set, nothing is committed and mAddCommitted stays false, so
                // hide does not wait.
                transaction.add(mContentView.getId(), mFragment);
                transaction.commit();
                mAddCommitted = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 子类override
     */
    protected void removeFragment() {
        mAddCommitted = false;
        try {
            FragmentTransaction transaction = getFragmentManager(mActivity).beginTransaction();
            transaction.remove(mFragment);
            transaction.commit();
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        addFragment();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeFragment();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The removal is posted so that it runs after the current detach callback returns.
                getContentView().removeOnAttachStateChangeListener(CommonHalfScreenCard.this);
            }
        });
    }

    /**
     * 关闭
     */
    @Override
    public void hide() {
        // While a set fragment whose add was committed is not yet added, and the activity is not
        // destroyed, the hide is retried every 20 ms, so the presenter hides only after it is in place.
        if (mFragment != null && mAddCommitted && !mFragment.isAdded() && !mActivity.isDestroyed()) {
            // A commit takes effect later on the main thread, so isAdded can still be false right
            // after addFragment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 20);
        } else {
            super.hide();
        }
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        getContentView().addOnAttachStateChangeListener(this);
        super.show();
    }


    @Override
    public void onClick(View v) {
    }

    public void setFragment(Fragment f) {
        this.mFragment = f;
    }
}
