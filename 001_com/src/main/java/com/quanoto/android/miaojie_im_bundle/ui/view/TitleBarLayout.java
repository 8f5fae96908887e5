package com.quanoto.android.miaojie_im_bundle.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The IM pages' title bar (back, title, right text and icon), the chat kit's bar under the bundle's
 * name so that its layouts can name it.
 */
public class TitleBarLayout extends com.tencent.qcloud.tuikit.tuichat.classicui.widget.TitleBarLayout {

    public TitleBarLayout(Context context) {
        super(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
