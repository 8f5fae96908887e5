package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;

/**
 * The resting bottom bar in the white style (dark text on white).
 */
public class BottomAdsorbWhiteFragment extends BottomAdsorbFragment {

    @Override
    protected int getTextColor() {
        return Color.BLACK;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.WHITE;
    }
}
