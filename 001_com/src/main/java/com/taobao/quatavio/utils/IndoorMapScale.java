/*
 * Works out a map scale for each floor that fits the floor's bounds inside the view, minus a
 * margin. It caches the scale by floor order and applies it, with zero rotation, after a floor
 * switch. initial must run first, because both steps read the view and the data manager.
 */
package com.taobao.quatavio.utils;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.utils.gaode.GaodeUtils;

import java.util.HashMap;

public class IndoorMapScale {
    public static final int BEST_SCALE_BLANK = 40;//室内地图推荐缩放比例时距离顶部的空白距离，横竖各两边各一半这个距离

    private HashMap<Integer, Float> mBestScale = new HashMap<>();
    private IndoorDataManagerEx mIndoorDataManager;
    private IndoorMapView mIndoorMapView;

    public void initial(IndoorMapView indoorMapView, IndoorDataManagerEx manager) {
        mIndoorDataManager = manager;
        mIndoorMapView = indoorMapView;
    }

    public Float getBestScale(int floorOrder) {
        return mBestScale.get(floorOrder);
    }

    public void afterSwitchFloor(Context context, int floorOrder) {
        //地图最佳显示比例
        Float mapBestScale = getBestScale(floorOrder);
        // A cached 0 counts as missing, so it is computed again instead of applied.
        if (mapBestScale == null || 0f == mapBestScale) {//如果没有最佳值，则现在计算
            mapBestScale = calcFloorScale(context, floorOrder);
        }
        // Stays null only when the data manager has no floor for this order; the view then keeps
        // its current scale and rotation.
        if (mapBestScale != null) {//如果得到最佳比例，则记录下来
            mBestScale.put(floorOrder, mapBestScale);
            mIndoorMapView.setMapScale(mapBestScale);
            mIndoorMapView.setMapRotateAngle(0f);
        }
    }

    /**
     * 计算适应当前窗口的地图比例
     * @param floorOrder 楼层
     * @return 适应屏幕窗口的地图比例
     */
    private Float calcFloorScale(Context context, int floorOrder) {
        int blank = UIUtils.dip2px(context, BEST_SCALE_BLANK);
        //地图区域大小
        IndoorFloor indoorFloor = mIndoorDataManager.getFloor(floorOrder);
        if (indoorFloor != null) {
            //扣除 BEST_SCALE_BLANK 边距后计算地图显示区域
            return GaodeUtils.getScale(indoorFloor.mMinBoundRect.width(), indoorFloor.mMinBoundRect.height(), mIndoorMapView.getWidth() - blank, mIndoorMapView.getHeight() - blank);
        }
        return null;
    }

}
