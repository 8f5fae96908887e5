/*
 * Inflates an error panel from a ViewStub inside the given container, then shows or hides it with
 * a message and an optional retry button. The constructor must run once per container, because
 * inflating consumes the stub. show, hide and isError all check the inflated view first, so after
 * destroy they do nothing and isError returns false.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.R;

/**
 * 错误界面控制
 */

public class WXErrorController {

    private View mErrorView;

    private Context mContext;

    // error tips
    private TextView mErrorText;

    //按钮
    private LinearLayout mErrorBtn;


    public WXErrorController(Context context, View container) {
        mContext = context;
        // error tips
        ViewStub errorStub = (ViewStub) container.findViewById(R.id.wx_fragment_error);

        // A ViewStub can be inflated only once, so a second controller built on the same container
        // would fail at this line.
        mErrorView = errorStub.inflate();
        mErrorText = (TextView) container.findViewById(R.id.tv_error);
        mErrorBtn = (LinearLayout) container.findViewById(R.id.btn_error);
    }

    private void setErrorText(String errorText) {
        if (mErrorText != null && errorText != null) {
            mErrorText.setText(errorText);
        }
    }

    /**
     * The button is made visible only here, so without a listener it keeps the visibility its
     * layout gives it.
     */
    public void setRetryListener(View.OnClickListener onClickListener) {
        if (mErrorBtn != null) {
            mErrorBtn.setVisibility(View.VISIBLE);
            mErrorBtn.setOnClickListener(onClickListener);
        }
    }

    public void show() {
        show(null);
    }

    public void show(String errorText) {
        if (mErrorView != null && mContext != null) {
            // Null or empty text falls back to a fixed default message, so show() and show("")
            // behave alike.
            if (TextUtils.isEmpty(errorText)) {
                errorText = "\u54ce\u5440, \u51fa\u9519\u5566!";
            }
            setErrorText(errorText);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private String getResourcesString(int resID) {
        return mContext.getResources().getString(resID);
    }

    public void hide() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only drops the reference: the view stays in the hierarchy at its current visibility, and
     * later show and hide calls have no effect.
     */
    public void destroy() {
        mErrorView = null;
    }


    public boolean isError() {
        return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
    }

}
