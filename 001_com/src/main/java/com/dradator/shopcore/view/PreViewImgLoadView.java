/*
 * LinearLayout that hosts an inflated loading layout for image previews, with an error panel
 * inside it. Both constructors run init, which inflates the layout, adds it full size and hides
 * the error panel at start.
 */
package com.dradator.shopcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradator.shopcore.R;

public class PreViewImgLoadView extends LinearLayout {

    public View loadingView;

    public RelativeLayout errorView;

    public PreViewImgLoadView(Context context) {
        super(context);
        init(context);
    }

    public PreViewImgLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root the XML's own layout params are dropped, so explicit MATCH_PARENT
        // params are given when it is added.
        loadingView = inflater.inflate(R.layout.shop_core_layout_preview_loading_view, null);
        errorView = loadingView.findViewById(R.id.rela_preViewLoadErrorView);

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, p);
        errorView.setVisibility(GONE);

        // Alpha 180 out of 255 makes the error background partly transparent.
        errorView.getBackground().setAlpha(180);
    }

    public final void hideView() {
        setVisibility(GONE);
        // The error panel is hidden too, so it stays hidden if this view is made visible again.
        errorView.setVisibility(GONE);
    }
}
