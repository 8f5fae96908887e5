/*
 * Shows red markers for a batch of indoor objects and opens a POI bubble when one is tapped.
 * addBuddle queues raw objects. On the next draw, convIndoorObjects resolves each one through the
 * map view into a clickable object, replaces the resolved list and clears the queue. Objects added
 * between draws therefore form a new list that replaces the old one rather than extending it. Both
 * drawing and tapping re-project the object centers to screen points each time, so markers and hit
 * boxes follow the current map view.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.utils.IndoorMapInterfaces;

import java.util.ArrayList;
import java.util.List;

public class IndoorBuddlesOverlayer extends IndoorOverLayerBase {

    /**
     * Pending objects not yet resolved; null when nothing is queued.
     */
    private List<IndoorObject> mBuddles = null;
    /**
     * Resolved objects that are currently drawn and hit-tested; they stay until a new batch is
     * converted.
     */
    private List<TIndoorObject> mFixedBuddles = null;

    private IndoorMapView mIndoorMapView;
    private IndoorMapInterfaces.PoiBubble mPoiBubble;

    public IndoorBuddlesOverlayer(IndoorMapView indoorView, IndoorMapInterfaces.PoiBubble poiBubble) {
        mLevel = 3;
        mIndoorMapView = indoorView;
        mPoiBubble=poiBubble;
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        convIndoorObjects();
        float[] point = null;
        if (mFixedBuddles != null) {
            for (TIndoorObject o : mFixedBuddles) {
                point = new float[] { o.mIndoorCenter.x, o.mIndoorCenter.y };
                point = mIndoorMapView.convertCanvasPtToScreenPt(point);
                // True selects the red icon, which matches the red bitmap whose size onSingleTap
                // uses for hit boxes.
                IndoorBuddle.getInstance().drawTips(canvas, point, true);
            }
        }
    }

    private void convIndoorObjects() {
        if (mBuddles == null) {
            return;
        }
        List<TIndoorObject> list = new ArrayList<TIndoorObject>();
        TIndoorObject pclick = null;
        for (IndoorObject object : mBuddles) {
            // Objects the view cannot resolve come back null and are dropped, so the drawn list
            // can be shorter than the queue.
            pclick = mIndoorMapView.getClickObject(object);
            if (pclick != null) {
                list.add(pclick);
            }
        }
        mFixedBuddles = list;
        // Clearing the queue stops later draws from resolving the same objects again.
        mBuddles = null;
    }

    public void addBuddle(IndoorObject indoorObject) {
        if (mBuddles == null) {
            mBuddles = new ArrayList<IndoorObject>();
        }
        mBuddles.add(indoorObject);
    }


    @Override
    public boolean onSingleTap(float x, float y) {
        if (mFixedBuddles != null) {
            Bitmap bitmap = IndoorBuddle.getInstance().getRed();
            int iconwidth = bitmap.getWidth();
            int iconheight = bitmap.getHeight();
            // Markers are checked in list order, and the first box containing the tap wins, so
            // with overlapping markers the earlier one opens.
            for (TIndoorObject b : mFixedBuddles) {
                float[] tmp = new float[] { b.mIndoorCenter.x, b.mIndoorCenter.y };
                tmp = mIndoorMapView.convertCanvasPtToScreenPt(tmp);
                RectF rectF = new RectF();
                rectF.left = tmp[0] - iconwidth/2;
                rectF.right = tmp[0] + iconwidth/2;
                rectF.top = tmp[1] - iconheight;
                rectF.bottom = tmp[1];
                if (rectF.contains(x, y)) {
                    mPoiBubble.showPoiBubbleOnMap(b,false);
                    return true;
                }
            }
        }
        // Defers to the base class when no marker box contains the tap.
        return super.onSingleTap(x, y);
    }
}
