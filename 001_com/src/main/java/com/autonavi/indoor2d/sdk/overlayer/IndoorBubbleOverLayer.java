/*
 * Draws one bubble bitmap above a single indoor object on the map canvas and reports taps that
 * land inside it. A constructor stores the view and the bubble source, which is the default
 * resource, a given resource id or a ready bitmap. drawOverLayer converts the object's canvas
 * center to screen coordinates, places the bitmap with its bottom-center on that point and records
 * its bounds in mScreenRect, which onSingleTap later tests. Nothing is drawn and no tap is claimed
 * until setClickObj supplies an object.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

/**
 * 锚点叠加层。用于在室内2D图渲染完成后叠加在视图上，显示锚点亮泡<br/>
 */
public class IndoorBubbleOverLayer implements IndoorOverLayerImp {
	/** 亮泡点击区域 屏幕坐标系*/
	protected RectF mScreenRect = new RectF();
	/** 居中位置 屏幕坐标系*/
	protected float[] mScreenPointCenter;

	protected IndoorMapView mIndoorView;
	
	
	/**
	 * Bubble image; when it is null or recycled, initTips decodes it again from mTipsNormalResID.
	 */
	protected Bitmap mTipsNormal;
	protected int mTipsNormalResID;
	
	/**
	 * Object the bubble points at; while it is null nothing is drawn and taps are not claimed.
	 */
	protected TIndoorObject mIndoorClick;
	
	protected Paint mPaint ;
	
	/**
	 * Payload kept for callers; this class only stores and returns it.
	 */
	protected Object mObj;
	
	
	/**
	 * With a null view nothing is initialised, so mPaint and the bitmap stay null and drawTips
	 * returns early because mIndoorView is null.
	 */
	public IndoorBubbleOverLayer(IndoorMapView mapView) {
		if (mapView != null) {
			mIndoorView = mapView;
			mTipsNormalResID = R.drawable.indoor_bubble_common;
			initPaint();
			initTips();
		}
	}

	public IndoorBubbleOverLayer(IndoorMapView mapView, int bubbleResID) {
		if (mapView != null) {
			mIndoorView = mapView;
			mTipsNormalResID = bubbleResID;
			initPaint();
			initTips();
		}
	}

	/**
	 * The given bitmap is kept as is; initTips decodes only when it is null or recycled.
	 */
	public IndoorBubbleOverLayer(IndoorMapView mapView, Bitmap bitmap) {
		if (mapView != null) {
			mIndoorView = mapView;
			mTipsNormal = bitmap;
			initPaint();
			initTips();
		}
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint(){
		if(mPaint == null){
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
		}
	}
	
	/**
	 * 初始化锚点亮泡图片
	 */
	protected void initTips() {
		if(mTipsNormal == null || mTipsNormal.isRecycled()){
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView.getContext()
					.getResources(), mTipsNormalResID);
		}
	}

	/**
	 * 绘制图片
	 * 
	 * @param canvas
	 */
	private void drawTips(Canvas canvas) {
		if(mIndoorView == null || mIndoorClick == null || mTipsNormal == null)return;
		// Covers a bitmap that was recycled after it was set, since the null check above does not
		// look at that.
		initTips();

		// 中心点对应亮泡的底部中心
		float[] pts = { mIndoorClick.mIndoorCenter.x, mIndoorClick.mIndoorCenter.y };
		mScreenPointCenter = mIndoorView.convertCanvasPtToScreenPt(pts);

		// Integer division halves the width, so a 41 px wide bitmap at x=100 gives a rect from 80
		// to 120.
		mScreenRect.left = mScreenPointCenter[0] - mTipsNormal.getWidth()
				/ 2;
		mScreenRect.right = mScreenPointCenter[0] + mTipsNormal.getWidth()
				/ 2;
		// The whole bitmap sits above the point, so the object's center marks the bubble's bottom
		// edge.
		mScreenRect.top = mScreenPointCenter[1] - mTipsNormal.getHeight();
		mScreenRect.bottom = mScreenPointCenter[1];

		canvas.drawBitmap(mTipsNormal, mScreenRect.left, mScreenRect.top,
				mPaint);

	}
	
	/**
	 * 
	 * 对于一些叠加层，可能没有什么时序上的需求，
	 * 可以实现渲染成功之后的这个方法,进行代码的实现
	 */
	public void renderReady() {
	}

	public void switchFloorEnd(int newFloorID) {
	}

	public boolean onSingleTap(float screenX, float screenY) {
		// mScreenPointCenter is set only by a draw, so taps before the first draw are ignored even
		// when an object is set.
		if (mIndoorClick != null && mScreenPointCenter != null) {
			// 判定在区域内，处理点击事件
			if (screenX >= mScreenRect.left && screenX <= mScreenRect.right
					&& screenY >= mScreenRect.top
					&& screenY <= mScreenRect.bottom) {
				
				Log.v("wmh", "onSingleTap.name=" + mIndoorClick.mName);
				return true;
			}

		}
		return false;
	}

	public Object getObj() {
		return mObj;
	}

	public void setObj(Object obj) {
		this.mObj = obj;
	}
	
	/**
	 * The new object shows on the next draw; the map is not refreshed here.
	 */
	public void setClickObj(TIndoorObject clickObj){
		mIndoorClick = clickObj;
	}

	public void drawOverLayer(Canvas canvas) {
		drawTips(canvas);
	}
}
