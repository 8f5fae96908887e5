/*
 * Draws a start or end bubble above a chosen object, but only while the view's current floor
 * matches the floor given with that object. setClickObjCenter picks the start or end resource and
 * decodes it straight into the inherited mTipsNormal. initTips is overridden to do nothing, so the
 * parent constructor loads no bitmap and the parent's default bubble is never decoded. This
 * class's own drawTips reads its own object and center fields, and no tap is ever claimed.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.R;

/**
 * 锚点叠加层。用于在室内2D图渲染完成后叠加在视图上，显示锚点亮泡<br/>
 * 1、显示起点和终点的泡泡
 */
public class IndoorStartEndOverLayer extends IndoorBubbleOverLayer {

	private TIndoorObject mClickObj;

	private float[] mPointCenter;

	/**
	 * Defaults to 0, so before an object is set the floor check may pass, but drawTips returns
	 * because mClickObj is null.
	 */
	private int mFloorId = 0;

	public IndoorStartEndOverLayer(IndoorMapView mapView) {
		super(mapView);
	}
	
	/**
	 * 设置点击处的对象
	 * 
	 * @param obj
	 *            对象
	 * @param floorId
	 *            对象所在楼层
	 * @param isStart
	 *            是否是设置起点
	 */
	public void setClickObjCenter(TIndoorObject obj, int floorId, boolean isStart) {
		mClickObj = obj;
		mFloorId = floorId;
		// Each call decodes a fresh bitmap from the resources.
		if (isStart)
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView.getContext()
					.getResources(), R.drawable.indoor_bubble_start);
		else
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView.getContext()
					.getResources(), R.drawable.indoor_bubble_end);
	}
	
	@Override
	protected void initTips() {
		//	在这里不做初始化操作
	}
	
	/**
	 * 绘制图片
	 * 
	 * @param canvas
	 */
	private void drawTips(Canvas canvas) {
		if (mIndoorView == null || mClickObj == null)
			return;
		// Calls the empty override, so nothing is reloaded here.
		initTips();

		// 中心点对应亮泡的底部中心
		float[] pts = { mClickObj.mIndoorCenter.x, mClickObj.mIndoorCenter.y };
		mPointCenter = mIndoorView.convertCanvasPtToScreenPt(pts);

		// The bitmap's bottom-center lands on the object's center, as in the parent layer.
		canvas.drawBitmap(mTipsNormal,
				mPointCenter[0] - mTipsNormal.getWidth() / 2, mPointCenter[1]
						- mTipsNormal.getHeight(), mPaint);

	}
	
	/**
	 * Replaces the parent's hit test, so this layer never consumes taps.
	 */
	public boolean onSingleTap(float screenX, float screenY) {
		return false;
	}
	
	@Override
	public void drawOverLayer(Canvas canvas) {
		// The floor is compared on every frame, so switching floors hides the bubble without
		// clearing the stored object.
		if (mFloorId == mIndoorView.getDataManager().getCurrentFloorId()) {
			drawTips(canvas);
		}
	}

}
