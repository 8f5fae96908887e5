/*
 * Pairs one IndoorExtObject with its style, looked up in the stylesheet by the object's style
 * type. It also carries the flags that IndoorExtRender reads to decide what to fill, outline,
 * label or decorate. refresh recomputes the screen centre with the given matrix and then lets the
 * ext object update these render fields. For pub objects it also moves the bitmap.
 */
package com.taobao.indoor2d_mjex.render;

import android.graphics.Matrix;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderUtil;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;

import java.util.ArrayList;

/**
 * 室内2D扩展渲染对象
 */
public class IndoorExtRenderObj extends IndoorRenderObj {
    public static final String TAG = IndoorExtRenderObj.class.getSimpleName();

    /**
     * 利用这个object结合 渲染文本 中心点
     */

    public IndoorExtObject mIndoorExtObject;
    public IndoorStyle mStyle;

    //渲染文本是否被选择中
    public boolean mIsSelected = false;
    //poi是否选中，选中以后一些点击交互才会起到作用
    public boolean mCanSelect = true;
    //是否渲染矩形块
    public boolean mIsNeedRenderRect = true;
    //是否是点击目的地
    public boolean mIsClick = false;
    //是否需要绘制文本(比例尺缩放问题)
    public boolean mNeedDrawText = false;
    //是否渲染bitmap
    public boolean mNeedDrawBitmap = false;
    //文字大小
    public float mTextFontSize;

    public IndoorExtRenderObj(IndoorExtObject indoorObj, IndoorStylesheet stylesheet) {
        super(indoorObj, stylesheet);
        mIndoorExtObject = indoorObj;
        mStyle = stylesheet.getIndoorStyle(mIndoorExtObject.mStyleType);
        mPointList = new ArrayList<>();
    }

    public boolean isPub() {
        return mIndoorExtObject instanceof IndoorExtPub;
    }

    public void refreshCenterPt(Matrix matrix) {
        IndoorObject obj = mIndoorObj;
        // The centre is the middle of the object's minimum bound rectangle in canvas space; for
        // example, xmin 10 with width 20 gives 20. It is then mapped to screen coordinates with
        // the matrix.
        mCenterInCanvas[0] = obj.mMinBoundRect.xmin + obj.mMinBoundRect.width() / 2;
        mCenterInCanvas[1] = obj.mMinBoundRect.ymin + obj.mMinBoundRect.height() / 2;
        refreshCenterPtInScreen(matrix);
    }


    /**
     * 刷新中心点及渲染信息，公共设施还需要刷新bitmap的位置
     *
     * @param matrix
     */
    public void refresh(Matrix matrix) {
        refreshCenterPt(matrix);
        // The centre is updated first, so it is current when the ext object refreshes this
        // object's render fields.
        mIndoorExtObject.refreshRenderObj(this);
        if (isPub()) {
            //刷新bitmap的位置
            IndoorRenderUtil.refreshPubBitmapPosition(this);
        }

    }
}
