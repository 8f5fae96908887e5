/* Stand-in for the scan page's top view (com.taobao.shoppingstreets.widget.ma), which the first commit does not hold: written from the scan pages that use it. */
package com.taobao.shoppingstreets.widget.ma;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.io.InputStream;

/**
 * The layer over the camera preview of a scan page: it draws the scan frame (a centred square,
 * {@link #FRAME_RATIO} of the view's width), tells the page which part of the preview to decode,
 * and decodes a picture picked from the album for the page.
 */
public class ToolScanTopView extends FrameLayout {

    /** The scan frame's side as a part of the view's width. */
    public static final float FRAME_RATIO = 0.7f;

    /** What the top view asks of the scan page. */
    public interface TopViewCallback {
        void scanSuccess();

        void setScanMode(String scanMode);

        void selectPic();

        void shoot(int size, int width);

        void onPicSearch(int size, int width, byte[] bytes, Camera camera);

        void clearSurface();

        void onAlbumResult(MaScanResult[] results);

        void startPreview();

        void stopPreview(boolean toBack);

        boolean turnTorch(boolean turnOn);

        boolean turnTorch();

        void restartScan();

        void onLeave();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TopViewCallback topViewCallback;
    private Activity activity;
    private int cropWidth;
    private boolean scanning;
    private int ambientLight = -1;
    private float maProportion;

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setTopViewCallback(TopViewCallback callback) {
        this.topViewCallback = callback;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        this.activity = null;
    }

    /** The scan frame is laid out from the view's size; nothing more is needed before a scan. */
    public void initScanAreaForTop() {
        requestLayout();
        invalidate();
    }

    public void onStartScan() {
        scanning = true;
        invalidate();
    }

    /** Back from the page: the scan stops and the page is left. */
    public void onBack() {
        scanning = false;
        if (topViewCallback != null) {
            topViewCallback.onLeave();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /** The scan frame in this view's coordinates. */
    public Rect getScanRegion() {
        int width = getWidth();
        int height = getHeight();
        int side = (int) (Math.min(width, height > 0 ? height : width) * FRAME_RATIO);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The scan frame in the camera's preview coordinates, for a preview shown at previewWidth by
     * previewHeight; the preview is portrait, so the camera's width runs along the view's height.
     * Null while the view or the camera has no size.
     */
    public Rect getScanRect(Camera camera, int previewWidth, int previewHeight) {
        if (camera == null || previewWidth <= 0 || previewHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return null;
        }
        if (size == null) {
            return null;
        }
        Rect region = getScanRegion();
        double scaleX = (double) size.height / previewWidth;
        double scaleY = (double) size.width / previewHeight;
        Rect rect = new Rect((int) (region.top * scaleY), (int) (region.left * scaleX),
                (int) (region.bottom * scaleY), (int) (region.right * scaleX));
        cropWidth = rect.width();
        return rect;
    }

    /** The width of the part of the preview last given by getScanRect. */
    public int getCropWidth() {
        return cropWidth;
    }

    /** The engine's view of the code's size in the frame; kept for the frame's hint. */
    public void onGetMaProportionAndSource(float proportion, int source, boolean record) {
        maProportion = proportion;
    }

    /** The ambient light the engine measured; kept so the page can offer the torch. */
    public void onGetAvgGray(int ambientFlicker, int ambientLight) {
        this.ambientLight = ambientLight;
    }

    /**
     * Decodes the codes in a picture picked from the album and hands them to the page; no code
     * found hands an empty array.
     */
    public void onPictureSelected(Uri uri, String scanMode) {
        MaScanResult[] results = new MaScanResult[0];
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            MultiMaScanResult found = new MaPictureEngineServiceImpl().processMultiMa(bitmap, 1, false);
            if (found != null && found.maScanResults != null) {
                results = found.maScanResults;
            }
        }
        if (topViewCallback != null) {
            topViewCallback.onAlbumResult(results);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.drawRect(getScanRegion(), framePaint);
        }
    }
}
