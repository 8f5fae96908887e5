/*
 * Inflates an error panel from a view stub inside a page's content view, then shows it with either
 * given text or a default string resource, hides it, or wires a retry button. Once destroy drops
 * the panel reference, show and hide do nothing and isShowing reports false.
 */
package com.taobao.quatavio.aliweex.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class WXErrorController {

    private Activity mContext;
    private View mErrorView;
    private TextView mErrorText;
    private LinearLayout mErrorBtn;


    public WXErrorController(Activity context, View contentView) {
        mContext = context;
        // The stub is inflated at once in the constructor. Because a ViewStub replaces itself when
        // inflated, its id can be found only for the first controller built on that content view.
        ViewStub parent = (ViewStub) contentView.findViewById(R.id.wx_fragment_error);
        mErrorView = parent.inflate();
        // The text and button are looked up after inflation, so they can come from the inflated
        // error layout.
        mErrorText = (TextView) contentView.findViewById(R.id.tv_error);
        mErrorBtn = (LinearLayout) contentView.findViewById(R.id.btn_error);
    }

    private void setErrorText(String errorText) {
        if (mErrorText != null && errorText != null) {
            mErrorText.setText(errorText);
        }
    }

    /**
     * Setting a listener also makes the retry button visible. Without this call the button keeps
     * its layout visibility.
     */
    public void setRetryListener(View.OnClickListener l) {
        if (mErrorBtn != null) {
            mErrorBtn.setVisibility(View.VISIBLE);
            mErrorBtn.setOnClickListener(l);
        }

    }

    public void show() {
        show(null);
    }

    public void show(String errorTxt) {
        // After destroy, or with a null context, show returns without changing anything.
        if (mErrorView == null || mContext == null) {
            return;
        }

        if (TextUtils.isEmpty(errorTxt)) {
	    // A null or empty text falls back to the default error string.
	    errorTxt = getResourcesString(R.string.common_error_text);
	}

    	setErrorText(errorTxt);

        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private String getResourcesString(int id) {
        return mContext.getResources().getString(id);
    }

    public void hide() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /** Whether the error view is on screen. */
    public boolean isShowing() {
        return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
    }

    public void destroy() {
        // Only the reference is dropped; the inflated view stays in the hierarchy in whatever
        // visibility it last had.
        mErrorView = null;
    }
}
