/*
 * A ScrollView that passes each size change to one optional listener. It reports only the old
 * height followed by the new height and ignores width.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ChangeableScrollView extends ScrollView {

    public interface OnSizeChanged {
        void onSizeChanged(int oldh, int h);
    }

    public ChangeableScrollView(Context context) {
        super(context);
    }

    public ChangeableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnSizeChanged onSizeChanged;

    /**
     * The parent handles the change first. The listener then receives oldh before h, which is the
     * reverse of the parameter order here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(onSizeChanged != null){
            onSizeChanged.onSizeChanged(oldh,h);
        }
    }

    public void setOnSizeChangedListener(OnSizeChanged changedListener){
        onSizeChanged = changedListener;
    }

}
