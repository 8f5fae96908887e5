/*
 * Extends CheckBox with a flag that turns clicks into no-ops on the checked state, and removes the
 * check mark so only text and background show state.
 */
package com.taobao.quatavio.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A checkable tag of {@link TagListView}. While check is disabled, a click leaves the state as it is.
 */
public class TagView extends CheckBox {
    private boolean mCheckEnable = true;

    public TagView(Context context) {
        super(context);
        // Null button drawable removes the check box mark.
        setButtonDrawable(null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setButtonDrawable(null);
    }

    public void setCheckEnable(boolean checkEnable) {
        this.mCheckEnable = checkEnable;
    }

    public boolean isCheckEnable() {
        return mCheckEnable;
    }

    /**
     * Taps reach toggle, so disabling check keeps clicks from changing the state; setChecked from
     * code still works.
     */
    @Override
    public void toggle() {
        if (mCheckEnable) {
            super.toggle();
        }
    }
}
