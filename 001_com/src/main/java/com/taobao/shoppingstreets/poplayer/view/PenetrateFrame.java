package com.taobao.shoppingstreets.poplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The pop layer's frame that lets touches through where its content is see-through: a touch
 * goes to the frame's children only where the alpha of the drawn pixel under it is at least the
 * penetrate alpha (0..255). At 0, the default, every touch goes to the children.
 */
public class PenetrateFrame extends FrameLayout {

    private int penetrateAlpha;
    private boolean passingGesture;

    public PenetrateFrame(Context context) {
        super(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenetrateFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPenetrateAlpha(int alpha) {
        penetrateAlpha = Math.max(0, Math.min(255, alpha));
    }

    public int getPenetrateAlpha() {
        return penetrateAlpha;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The whole gesture follows the decision made on its first touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            passingGesture = penetrateAlpha > 0 && alphaAt((int) event.getX(), (int) event.getY()) < penetrateAlpha;
        }
        if (passingGesture) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The alpha of the pixel that the frame draws at (x, y). */
    private int alphaAt(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return 0;
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(pixel);
            canvas.translate(-x, -y);
            draw(canvas);
            return Color.alpha(pixel.getPixel(0, 0));
        } finally {
            pixel.recycle();
        }
    }
}
