/*
 * Shows and hides one bubble overlay for a tapped indoor object, together with the POI detail
 * panel. The constructor creates the bubble overlay and registers it with the ManualOverlayer.
 * After that, the other methods only change the overlay's target, visibility and floor, then ask
 * the ManualOverlayer to redraw that floor. Showing a bubble can also rescale the map, centers the
 * object and drives the PoiDetail panel.
 */
package com.taobao.quatavio.utils;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.overlayer.IndoorBubbleOverLayer;
import com.taobao.quatavio.overlayer.IndoorOverLayerBase;

/*
 * 气泡
 * 1.显示气泡
 * 2.显示详情
 * 3.移动到中心
 * 4.缩放地图
 * */
public class IndoorMapPoiBubble {
    private IndoorMapView mIndoorMapView;
    private IndoorMapInterfaces.PoiDetail mPoiDetail;
    private IndoorOverLayerBase.ManualOverlayer mManualOverlayer;
    private IndoorBubbleOverLayer mPoiBubbleOverlayer;
    private Context mContext;

    public IndoorMapPoiBubble(Context context,IndoorMapInterfaces.PoiDetail poiDetail
            ,IndoorMapView mapView, IndoorOverLayerBase.ManualOverlayer manualOverlayer) {
        mContext = context;
        mPoiDetail = poiDetail;
        mIndoorMapView = mapView;
        mManualOverlayer = manualOverlayer;

        mPoiBubbleOverlayer = new IndoorBubbleOverLayer(mIndoorMapView);
        mManualOverlayer.addOverlayer(mPoiBubbleOverlayer);
    }

    /**
     * A null object hides the bubble and the detail panel instead of showing them.
     */
    public void showPoiBubbleOnMap(TIndoorObject clickedObject, int currentFloor, Float currentScale) {
        if (clickedObject != null) {
            popPoiBubble(clickedObject, currentFloor, currentScale);
        } else {
            dismissPoiBubble(currentFloor);
        }
    }

    private void popPoiBubble(TIndoorObject clickedObject,int currentFloor, Float currentScale) {
        // A null scale leaves the current zoom unchanged.
        if (currentScale != null) {
            mIndoorMapView.setMapScale(currentScale);
        }
        mPoiBubbleOverlayer.setClickObj(clickedObject);
        mPoiBubbleOverlayer.setIsShowing(true);
        mPoiBubbleOverlayer.setOnWhichFloor(currentFloor);
        // The overlay's object, visibility and floor are all set before this refresh, so the
        // redraw of currentFloor already includes the bubble.
        mManualOverlayer.refreshOverlayers(currentFloor);

        mIndoorMapView.movePointToViewCenter(clickedObject.mIndoorCenter, true);
        boolean showPopUp = true;

        // type 92 不显示详情
        if (clickedObject.mType == 92) {
            showPopUp = false;
        }
        if (showPopUp) {
            // The detail content is updated before the panel is shown.
            mPoiDetail.updatePoiDetail(clickedObject);
            mPoiDetail.showPoiDetail();
        } else {
            mPoiDetail.dismissPoiDetail();
        }
    }

    public void dismissPoiBubble(int currentFloor) {
        mPoiBubbleOverlayer.setClickObj(null);
        mPoiBubbleOverlayer.setIsShowing(false);
        mManualOverlayer.refreshOverlayers(currentFloor);
        mPoiDetail.dismissPoiDetail();
    }

    public void setIsShowing(boolean isShowing, int currentFloor) {
        if (mPoiBubbleOverlayer != null) {
            mPoiBubbleOverlayer.setIsShowing(isShowing);
            mManualOverlayer.refreshOverlayers(currentFloor);
        }
    }
}
