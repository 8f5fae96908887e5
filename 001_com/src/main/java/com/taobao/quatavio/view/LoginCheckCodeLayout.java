/*
 * Provides the check-code block of a login form: an image showing the code, an input box and a
 * tappable refresh area with an animated icon. It has to be created from XML with attributes,
 * because only that constructor inflates the child layout that onFinishInflate then looks up.
 * Tapping the refresh area starts the animation, disables clicks and calls the registered
 * callback. Clicks stay disabled until stopAnimation is called, and a new image is set through
 * setCheckCodeImg.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.quatavio.R;
import com.taobao.verify.Verifier;

public class LoginCheckCodeLayout extends RelativeLayout implements View.OnClickListener {
    private CheckCodeGetCallback mCheckCodeCallback;
    private ImageView mCheckCodeImg;
    private LoginInputTextView mCheckCodeInputBox;
    private RelativeLayout mCheckCodeGetContainer;
    private ImageView mRefreshImg;
    private boolean mHasSetCheckCodeImg;
    private AnimationDrawable refreshDrawable;

    public interface CheckCodeGetCallback {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        /**
         * Called on each tap of the refresh area, after the animation has started and clicks have
         * been disabled.
         */
        void onRefresh();
    }

    public LoginCheckCodeLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.mHasSetCheckCodeImg = false;
    }

    public LoginCheckCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHasSetCheckCodeImg = false;
        LayoutInflater.from(context).inflate(R.layout.view_login_checkcode, this, true);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, so these lookups depend on the layout inflated in the
        // attribute constructor. The refresh image's background must be an AnimationDrawable, or
        // the cast throws.
        this.mRefreshImg = (ImageView) findViewById(R.id.refreshImg);
        this.mCheckCodeImg = (ImageView) findViewById(R.id.checkCodeImg);
        this.mCheckCodeInputBox = (LoginInputTextView) findViewById(R.id.checkCodeInputBox);
        this.mCheckCodeGetContainer = (RelativeLayout) findViewById(R.id.refreshlayout);
        this.refreshDrawable = (AnimationDrawable) this.mRefreshImg.getBackground();
        initListener();
    }

    private void initListener() {
        this.mCheckCodeGetContainer.setOnClickListener(this);
    }

    public void onClick(View v) {
        startAnimation();
        // With no callback set, the animation still starts, and clicks stay disabled until
        // stopAnimation is called.
        if (this.mCheckCodeCallback != null) {
            this.mCheckCodeCallback.onRefresh();
        }
    }

    public void startAnimation() {
        // Both this view and the container are made unclickable, so further taps cannot start
        // another refresh until stopAnimation re-enables them.
        setClickable(false);
        if (this.mCheckCodeGetContainer != null) {
            this.mCheckCodeGetContainer.setClickable(false);
        }
        if (this.refreshDrawable != null) {
            this.refreshDrawable.start();
        }
    }

    public void stopAnimation() {
        if (this.refreshDrawable != null) {
            this.refreshDrawable.stop();
        }
        // Clicking is restored in the reverse order of startAnimation, and each view is
        // null-checked, so calling this before inflation is harmless.
        setClickable(true);
        if (this.mCheckCodeGetContainer != null) {
            this.mCheckCodeGetContainer.setClickable(true);
        }
    }

    public void setCheckCallback(CheckCodeGetCallback checkCallback) {
        this.mCheckCodeCallback = checkCallback;
    }

    public void setCheckCodeImg(Drawable drawable) {
        this.mHasSetCheckCodeImg = true;
        this.mCheckCodeImg.setImageDrawable(drawable);
    }

    public LoginInputTextView getCheckCodeInput() {
        return this.mCheckCodeInputBox;
    }
}
