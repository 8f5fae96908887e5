/*
 * Draws a tappable bubble above an indoor object chosen with setClickObj and reports taps on it
 * along with that object. drawOverLayer anchors the bubble's bottom centre on the object's centre
 * converted to screen pixels and stores that point. onSingleTap tests taps against the stored
 * point, so taps are ignored until a draw has happened with an object set.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;

public class IndoorTakeMeGoOverLayer extends IndoorOverLayerBase {

    public interface BubbleSingleTapListener {
        void onBubbleSingleTap(TIndoorObject object);
    }

    private IndoorMapView mIndoorView = null;

    private TIndoorObject mIndoorClick;
    private float[] mPointCenter;
    private Bitmap takeMeGoBitmap;

    private BubbleSingleTapListener listener;

    public IndoorTakeMeGoOverLayer(IndoorMapView indoorMapView) {
        this.mLevel = BUBBLE_LEVEL;
        this.mIndoorView = indoorMapView;
        initTakeMeGoBitmap(indoorMapView.getContext());
    }

    /**
     * With the first constructor the listener stays null; matching taps are then still consumed.
     */
    public IndoorTakeMeGoOverLayer(IndoorMapView indoorMapView, BubbleSingleTapListener listener) {
        this.mLevel = BUBBLE_LEVEL;
        this.mIndoorView = indoorMapView;
        this.listener = listener;
        initTakeMeGoBitmap(indoorMapView.getContext());
    }

    public void setClickObj(TIndoorObject indoorClick) {
        this.mIndoorClick = indoorClick;
    }

    private void initTakeMeGoBitmap(Context context) {
        // Decodes again if the bitmap was recycled; in the constructors it is always null, so each
        // instance decodes once.
        if (takeMeGoBitmap == null || takeMeGoBitmap.isRecycled()) {
            takeMeGoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_parking_take_me_go);
        }
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        if (mIndoorView == null) {
            return;
        }
        if (mIndoorClick != null) {
            float[] point = mIndoorView.convertCanvasPtToScreenPt(new float[]{mIndoorClick.mIndoorCenter.x, mIndoorClick.mIndoorCenter.y});
            mPointCenter = point;
            canvas.drawBitmap(takeMeGoBitmap, point[0] - takeMeGoBitmap.getWidth() / 2, point[1] - takeMeGoBitmap.getHeight(), null);
        }
    }

    @Override
    public boolean onSingleTap(float x, float y){
        if (mIndoorClick != null && mPointCenter != null) {
            // The hit box is exactly the drawn rectangle; example: point (500, 800) with a 160x90
            // bubble accepts x 420..580 and y 710..800.
            if (x >= mPointCenter[0] - takeMeGoBitmap.getWidth() / 2
                    && x <= mPointCenter[0] + takeMeGoBitmap.getWidth() / 2
                    && y >= mPointCenter[1] - takeMeGoBitmap.getHeight()
                    && y <= mPointCenter[1]) {
                if (listener != null) {
                    listener.onBubbleSingleTap(mIndoorClick);
                }
                return true;
            }

        }
        return false;
    }
}
