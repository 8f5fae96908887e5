/* Stand-in for the image editor's crop view (com.taobao.taopai.business.image.edit.crop.view, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image with a crop window over it. The window is the largest centred rectangle of the target
 * aspect ratio (the whole view when none is set); the image is scaled to cover the window, and
 * the cropped bitmap is the part of the image under the window.
 */
public class PissarroCropView extends FrameLayout {

    /** The image being cropped. */
    public class CropImageView extends ImageView {

        private float targetAspectRatio;

        CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        /** Width / height of the crop window; 0 for the whole view. */
        public void setTargetAspectRatio(float ratio) {
            this.targetAspectRatio = ratio;
            layoutImage();
        }

        /** The image always covers the crop window (it is never smaller than the window). */
        public void setImageToWrapCropBounds(boolean wrap) {
            layoutImage();
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            layoutImage();
        }
    }

    /** The frame drawn around the crop window. */
    public class OverlayView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int freestyleCropMode;

        OverlayView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
        }

        /** 0: the window keeps its ratio and cannot be resized by hand. */
        public void setFreestyleCropMode(int mode) {
            this.freestyleCropMode = mode;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(cropWindow(), paint);
        }
    }

    private final CropImageView cropImageView;

    private final OverlayView overlayView;

    public PissarroCropView(Context context) {
        this(context, null);
    }

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new CropImageView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new OverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    /** Back to the full window over the current image. */
    public void reset() {
        cropImageView.targetAspectRatio = 0;
        layoutImage();
    }

    /** The part of the current image under the crop window; null without an image. */
    public Bitmap getCroppedBitmap() {
        return getFixedCroppedBitmap(1f);
    }

    /**
     * As getCroppedBitmap, for an image that was replaced by one scale times larger than the one
     * the window was placed on: the window is kept in proportion to the image, so the same part
     * of the picture is cut at the larger size.
     */
    public Bitmap getFixedCroppedBitmap(float scale) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            return null;
        }
        RectF r = cropInBitmap(bitmap);
        int x = Math.max(0, Math.round(r.left));
        int y = Math.max(0, Math.round(r.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(r.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(r.height()));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private Bitmap currentBitmap() {
        Drawable d = cropImageView.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutImage();
    }

    /** The crop window, in the view's coordinates. */
    public RectF getCropRect() {
        return cropWindow();
    }

    RectF cropWindow() {
        float w = getWidth();
        float h = getHeight();
        float ratio = cropImageView.targetAspectRatio;
        if (ratio <= 0 || w <= 0 || h <= 0) {
            return new RectF(0, 0, w, h);
        }
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float l = (w - cw) / 2;
        float t = (h - ch) / 2;
        return new RectF(l, t, l + cw, t + ch);
    }

    /** The crop window in the bitmap's pixels: the image covers the window, centred. */
    private RectF cropInBitmap(Bitmap bitmap) {
        RectF window = cropWindow();
        if (window.width() <= 0 || window.height() <= 0) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Matrix m = new Matrix();
        cropImageView.getImageMatrix().invert(m);
        RectF r = new RectF(window);
        m.mapRect(r);
        return r;
    }

    private void layoutImage() {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF window = cropWindow();
        float scale = Math.max(window.width() / bitmap.getWidth(), window.height() / bitmap.getHeight());
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(window.centerX() - bitmap.getWidth() * scale / 2, window.centerY() - bitmap.getHeight() * scale / 2);
        cropImageView.setImageMatrix(m);
        overlayView.invalidate();
    }
}
