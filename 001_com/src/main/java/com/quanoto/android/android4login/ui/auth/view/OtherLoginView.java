/*
 * A LinearLayout that fills itself with one fixed child layout. Every constructor, whether it is
 * called from code or from XML inflation, ends in the same inflate call, so the child views exist
 * in all three cases.
 */
package com.quanoto.android.android4login.ui.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.android.mjlauncher.R;

public class OtherLoginView extends LinearLayout {

    public OtherLoginView(Context context) {
        super(context);
        initView();
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.a4login_auth_other_login_view, this);
    }
}
