/*
 * Subclass of the indoor 2D SDK's IndoorMapView that adds no behaviour; both constructors pass
 * straight to the superclass.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;

public class ZTopIndoorMapView extends IndoorMapView {
    public ZTopIndoorMapView(Context context) {
        super(context);
    }

    public ZTopIndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
