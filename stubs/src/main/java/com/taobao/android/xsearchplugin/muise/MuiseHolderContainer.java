/* Stand-in for the muise search plugin (com.taobao.android.xsearchplugin.muise): called members only. See README. */
package com.taobao.android.xsearchplugin.muise;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/** The frame of a muise cell; it can clip its content to a height. */
public class MuiseHolderContainer extends FrameLayout {

    private int mClipHeight;

    public MuiseHolderContainer(Context context) {
        super(context);
    }

    /** Draws only the top part of the given height (0: no clip). */
    public void setClipHeight(int height) {
        mClipHeight = height;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mClipHeight > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), mClipHeight);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
