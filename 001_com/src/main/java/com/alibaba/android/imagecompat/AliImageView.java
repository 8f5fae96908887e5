/*
 * Exposes MJUrlImageView under this package's name, passing each of the three standard view
 * constructors straight to the superclass without added behaviour.
 */
package com.alibaba.android.imagecompat;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.quatavio.utils.MJUrlImageView;

public class AliImageView extends MJUrlImageView {
    public AliImageView(Context context) {
        super(context);
    }

    public AliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
