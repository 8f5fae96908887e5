/*
 * Draws one blue marker over the currently selected indoor object and reports taps that land on
 * it. Each draw converts the object's canvas center to screen coordinates, caches that point, and
 * asks the shared IndoorBuddle to draw the blue icon with its bottom-center on the point.
 * onSingleTap hit-tests against the cached point using the blue bitmap's size, so a tap only
 * counts once a draw has filled mPointCenter. IndoorBuddle.initInstance must have run first.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

public class IndoorBubbleOverLayer extends IndoorOverLayerBase {

    private IndoorMapView mIndoorView;
    private TIndoorObject mIndoorClick;
    /**
     * Screen position of the marker's bottom-center from the latest draw; null until drawTips runs
     * with a selected object.
     */
    private float[] mPointCenter;

    public interface BubbleSingleTapListener{
        void onBubbleSingleTap(TIndoorObject pclick);
    }


    private BubbleSingleTapListener listener;

    public IndoorBubbleOverLayer(IndoorMapView indoorView) {
        this.mLevel = 4;
        this.mIndoorView = indoorView;
    }

    public IndoorBubbleOverLayer(IndoorMapView indoorView,BubbleSingleTapListener listener) {
        this.mLevel = 4;
        this.mIndoorView = indoorView;
        this.listener = listener;
    }

    public void setClickObj(TIndoorObject clickObj) {
        mIndoorClick = clickObj;
    }

    private void drawTips(Canvas canvas) {
        if (mIndoorView == null || mIndoorClick == null) {
            return;
        }
        float[] point = new float[] { mIndoorClick.mIndoorCenter.x,
                mIndoorClick.mIndoorCenter.y };
        point = mIndoorView.convertCanvasPtToScreenPt(point);
        this.mPointCenter = point;
        IndoorBuddle.getInstance().drawTips(canvas, point, false);
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        drawTips(canvas);
    }

    @Override
    public boolean onSingleTap(float x, float y) {

        if (mIndoorClick!=null&&mPointCenter!=null){
            // The hit box matches the drawn icon: half the blue bitmap's width on each side of the
            // center, and from its full height above the center down to it. For example, a center
            // of (200,300) with a 40x60 icon accepts x 180..220 and y 240..300.
            if (x >= mPointCenter[0] - IndoorBuddle.getInstance().getBlue().getWidth() / 2 && x <= mPointCenter[0] + IndoorBuddle.getInstance().getBlue().getWidth() / 2 &&
                    y >= mPointCenter[1] - IndoorBuddle.getInstance().getBlue().getHeight() && y <= mPointCenter[1]){
                if (listener!=null){
                    listener.onBubbleSingleTap(mIndoorClick);
                }
                // The tap is consumed even when no listener is set.
                return true;
            }
        }
        return false;
    }
}
