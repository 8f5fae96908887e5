/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view as tall as it is wide. */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
