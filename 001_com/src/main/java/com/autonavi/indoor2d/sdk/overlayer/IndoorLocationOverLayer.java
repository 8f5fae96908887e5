/*
 * Draws the user's position marker: an arrow bitmap rotated to a heading, plus a translucent
 * accuracy circle with a stronger outline, centred on a longitude/latitude converted to screen
 * coordinates. setLocation stores the position, and in one overload also the accuracy and heading,
 * then may ask the view to redraw. drawOverLayer does the conversion and drawing while holding
 * this object's lock. The shared mPaint is reconfigured by each circle step, so the order of those
 * steps decides the paint state left behind.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

/**
 * 默认的地点标记点叠加层<br/>
 */
public class IndoorLocationOverLayer implements IndoorOverLayerImp {

	private Bitmap mLocationTips; // 地点标记点
	private Paint mPaint;

	private IndoorMapView mIndoorView;

	/** 标记点朝向角度 */
	private float mAngle;
	/** 中心点 */
	public double[] mLocation;

	/**
	 * Accuracy radius before scaling; it is divided by getCurrentScaleAngle() to get the drawn
	 * radius.
	 */
	private float mAccuracy;

	/**
	 * A null view leaves the paint and bitmap uninitialised; drawLocation then returns early
	 * because mIndoorView is null.
	 */
	public IndoorLocationOverLayer(IndoorMapView view) {
		if (view != null) {
			mIndoorView = view;
			initPaint();
			initTips();
		}
	}

	/**
	 * 设置画笔
	 */
	private void initPaint() {
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
		}
	}

	/**
	 * 设置标记点
	 */
	private void initTips() {
		// The marker bitmap is decoded only once per layer.
		if (mLocationTips == null) {
			mLocationTips = BitmapFactory.decodeResource(mIndoorView
					.getContext().getResources(), R.drawable.indoor_map_gps_locked);
		}
	}

	public void renderReady() {
	}

	public void switchFloorEnd(int newFloorID) {
	}

	public boolean onSingleTap(float screenX, float screenY) {
		return false;
	}

	/**
	 * 设置定位点，需要时同步朝向并刷新地图
	 */
	public void setLocation(boolean isInBuilding, double x, double y,
			float accuracy, float angle, boolean shouldRefreshMap) {

		// A new array on each call, so an array passed earlier to the other overload is not
		// written to.
		mLocation = new double[] { x, y };
		this.mAccuracy = accuracy;
		
		// 视图处于旋转状态时，需要把Gps朝向偏移与地图旋转方向同步
		if (mIndoorView != null && shouldRefreshMap) {
			// Heading and map rotation are stored only when a refresh is requested; otherwise
			// mAngle keeps its old value. A heading of 30 with the map rotated by 45 gives 75.
			this.mAngle = angle + mIndoorView.getCurrentRotateAngle();
			mIndoorView.refreshIndoorMap();
		}
	}

	public void setLocation(double[] location, boolean shouldRefreshMap) {
		// The caller's array is stored itself, so later writes to it move the marker on the next
		// draw; heading and accuracy stay unchanged.
		mLocation = location;
		if (mIndoorView != null && shouldRefreshMap) {
			mIndoorView.refreshIndoorMap();
		}

	}

	/**
	 * 用原始的View的坐标信息去映射到GPS点传回来的经纬度的像素点
	 */
	private synchronized void drawLocation(Canvas canvas) {
		if (mLocation == null || mIndoorView == null)
			return;

		float[] point2 = mIndoorView.convertLonlatToScreenPt(mLocation);

		canvas.save();
		// Rotating about the marker's own screen point turns the arrow in place; the circles share
		// that center, so the rotation does not move them.
		canvas.rotate(mAngle, point2[0], point2[1]);
		canvas.drawBitmap(mLocationTips, point2[0] - mLocationTips.getWidth()
				/ 2, point2[1] - mLocationTips.getHeight() / 2, mPaint);

		drawCirclePoint(point2, canvas);
		drawCircleOutPoint(point2, canvas);
		// Undoes the rotation before anything else draws on this canvas.
		canvas.restore();

	}

	/**
	 * 在屏幕上画一个圆
	 */
	private void drawCirclePoint(float[] point2, Canvas canvas) {
		mPaint.setStrokeWidth(2f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setARGB(38, 130, 181, 219);
		// With accuracy 20 and a scale value of 2 the radius is 10 px.
		float r = mAccuracy / mIndoorView.getCurrentScaleAngle();
		canvas.drawCircle(point2[0], point2[1], r, mPaint);
	}

	/**
	 * 画圆的外轮廓
	 */
	private void drawCircleOutPoint(float[] point2, Canvas canvas) {
		// Outline pass; it overrides the fill style and alpha set by drawCirclePoint, so mPaint is
		// left in stroke mode.
		mPaint.setARGB(222, 130, 181, 219);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		float r = mAccuracy / mIndoorView.getCurrentScaleAngle();
		canvas.drawCircle(point2[0], point2[1], r, mPaint);
	}

	/**
	 * 获得按角度旋转后的标记点图片，内存不足时返回null
	 * 
	 * @param location
	 * @param angle
	 * @return
	 */
	Bitmap getLocationBitmap(Bitmap location, int angle) {
		// The rotation pivot is the bitmap's center, and the final true argument turns on
		// filtering.
		Bitmap bitmap = null;
		Matrix localMatrix = new Matrix();
		localMatrix.setRotate(angle, location.getWidth() / 2f,
				location.getHeight() / 2f);
		try {
			bitmap = Bitmap.createBitmap(location, 0, 0, location.getWidth(),
					location.getHeight(), localMatrix, true);
		} catch (OutOfMemoryError e) {

		}
		return bitmap;
	}

	public void drawOverLayer(Canvas canvas) {
		drawLocation(canvas);
	}
}
