/*
 * Fades each pager page by its distance from the centre, and pauses or resumes video on pages that
 * land on a whole position.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.taobao.quatavio.dinamicx.widget.dxfocus.FocusItemView;

public class AlphaTransformer implements ViewPager.PageTransformer {

    public float MINALPHA = 0.4f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one page away are reset to full opacity. Example with MINALPHA 0.4:
        // position -0.5 gives 0.4 + 0.6 * 0.5 = 0.7, and position 0.5 gives the same value.
        if (position < -1 || position > 1){
            view.setAlpha(1.0f);
        }else if (position <= 0 ){
            view.setAlpha(MINALPHA + (1-MINALPHA)*(position+1));
        }else {
            view.setAlpha(MINALPHA + (1-MINALPHA)*(1-position));
        }

        //当前页面出现
        if ((int)position == position){
            if (view instanceof FocusItemView) {
                FocusItemView focusItemView = (FocusItemView) view;
                // A page exactly one page to either side pauses its video, and the centred page at
                // 0 resumes it.
                if (position == 1 || position == -1) {
                    focusItemView.onPauseVideo();
                } else {
                    focusItemView.onResumeVideo();
                }
            }
        }
    }
}
