/*
 * Dims the whole activity during the transition. The constructor adds a black, fully transparent
 * overlay over the activity's content. transform then sets the overlay's opacity to the offset and
 * does not use the page.
 */
package com.taobao.quatavio.ui.transform;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Description:阴影黑幕变化
 */
public class ShadowTransform implements BackPageTransform {
    FrameLayout maskView = null;
    public ShadowTransform(Activity activity) {

        // Uses the content frame, and falls back to the decor view's root view if that frame is
        // missing.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView()
                    .getRootView();
        }

        if (rootView != null) {

            ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            maskView = new FrameLayout(activity);
            maskView.setBackgroundColor(Color.BLACK);
            // Starts invisible; transform raises the opacity.
            maskView.setAlpha(0f);
            maskView.setClickable(false);
            maskView.setFocusable(false);
            // Added as the last child, so it is drawn above everything already in the root; it is
            // neither clickable nor focusable.
            rootView.addView(maskView, params);
        }

    }


    @Override
    public void transform(View page, float positionOffset) {
        if (maskView!=null){
            // An offset of 0 leaves the overlay clear, 0.5 makes it half black, and 1 makes it
            // fully black.
            maskView.setAlpha(positionOffset);
        }
    }
}
