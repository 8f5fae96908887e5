/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

/**
 * A view that draws a prepared text layout.
 */
public class DXNativeFastText extends View {

    public StaticLayout staticLayout;

    public DXNativeFastText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (staticLayout != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }
}
