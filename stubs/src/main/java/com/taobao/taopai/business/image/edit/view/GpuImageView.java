/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view): the image view the GPU renderer draws into; here the platform canvas draws the image (no filter rendering). See README. */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;

/**
 * Shows one image fitted inside the view at the given width/height ratio. The filter and the
 * compositor are kept for the renderer, which this stand-in does not run.
 */
public class GpuImageView extends FrameLayout {

    /** Gets the image as shown. */
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    private Bitmap bitmap;
    private float ratio;
    private FilterRes1 filter;
    private SessionClient session;
    private Compositor compositor;
    private final Rect imageRect = new Rect();

    public GpuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setCompositor(SessionClient session, Compositor compositor) {
        this.session = session;
        this.compositor = compositor;
    }

    /** width / height of the image; 0 or less fills the view. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilter(FilterRes1 filter) {
        this.filter = filter;
        invalidate();
    }

    /** The renderer pauses and resumes with the page; nothing runs here. */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Hands the image as shown to the callback; null asks for nothing. */
    public void capture(CaptureCallback callback) {
        if (callback != null) {
            callback.onCaptured(bitmap);
        }
    }

    /** Where the image lies in the view: centred, as large as fits at the ratio. */
    public Rect getImageRect() {
        int w = getWidth();
        int h = getHeight();
        if (ratio <= 0 || w == 0 || h == 0) {
            imageRect.set(0, 0, w, h);
        } else if (w / (float) h > ratio) {
            int iw = Math.round(h * ratio);
            imageRect.set((w - iw) / 2, 0, (w - iw) / 2 + iw, h);
        } else {
            int ih = Math.round(w / ratio);
            imageRect.set(0, (h - ih) / 2, w, (h - ih) / 2 + ih);
        }
        return new Rect(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getImageRect(), null);
        }
    }
}
