/*
 * Configures a RectMJUrlImageView with a width-to-height setting of 0.2 and center-crop scaling,
 * so the image fills the view without distortion.
 */
package com.taobao.quatavio.view;

import android.content.Context;

import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

public class MallTopReactMJUrlImageView extends RectMJUrlImageView {
    public MallTopReactMJUrlImageView(Context context) {
        super(context);
        setWidthToHeight(0.2f);
        //就大图居中显示
        setScaleType(ScaleType.CENTER_CROP);
    }
}
