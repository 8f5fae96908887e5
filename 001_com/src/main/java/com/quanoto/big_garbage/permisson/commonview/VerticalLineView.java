/*
 * Supplies a LinearLayout that fills itself with the garbage_common_vertival_line layout; each of
 * the three constructors calls initView after the superclass constructor, whichever way the view
 * is created.
 */
package com.quanoto.big_garbage.permisson.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.big_garbage.R;

public class VerticalLineView extends LinearLayout {


    public VerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalLineView(Context context) {
        super(context);
        initView();
    }

    public VerticalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true the inflated views become children of this view, so nothing is
        // returned or stored.
        LayoutInflater.from(getContext()).inflate(R.layout.garbage_common_vertival_line, this, true);
    }

}
