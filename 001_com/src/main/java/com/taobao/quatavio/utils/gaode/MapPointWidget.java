/*
 * Adds no behaviour to ImageView; the two constructors allow creation from layout XML and from
 * code.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapPointWidget extends ImageView {

    public MapPointWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPointWidget(Context context) {
        super(context);
    }

}
