/*
 * Base for view holders that inflate a viewfinder layout into a frame and expose the view that the
 * scan animation moves.
 */
package com.taobao.quatavio.ui.scan;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.quatavio.application.CommonApplication;

public abstract class BaseViewFinderHuoyanViewHolder {


    public abstract View getAnimationView();

    public abstract BaseViewFinderHuoyanViewHolder inflate(FrameLayout frameLayout);

    public static int dpToPx(int dpValue) {
        final float scale = CommonApplication.application.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

}
