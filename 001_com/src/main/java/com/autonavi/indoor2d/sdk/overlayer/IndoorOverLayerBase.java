/*
 * Base class for overlays tied to a floor: it holds a drawing level, the floor the overlay belongs
 * to and a showing flag, and gives empty draw, render, floor-switch and tap callbacks for
 * subclasses to override. The level constants order layers from bottom to top. ManualOverlayer
 * describes a holder that adds and removes such overlays and refreshes them for a floor id.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

/**
 * 室内覆盖物基类
 */
public class IndoorOverLayerBase implements IndoorOverLayerImp {
	/** 这个默认层级一般不用 */
	public static final int BASE_LEVEL = 0;
	/** 路径 */
	public static final int PATH_LEVEL = 1;
	/** 停车点 */
	public static final int PARK_LEVEL = 2;
	/** 兴趣点气泡 */
	public static final int BUBBLES_LEVEL = 3;
	/** 特殊气泡 */
	public static final int BUBBLE_LEVEL = 4;
	/** 定位点 */
	public static final int LOCATING_LEVEL = 5;
	/** 其他十分特殊的 */
	public static final int LAST_LEVEL = 6;

	private static final String TAG = "IndoorOverLayerBase";

	private boolean mIsShowing = false;
	/**
	 * Floor id is 0 until setOnWhichFloor is called.
	 */
	private int mOnWhichFloor;
    
    /**用于显示层次的判断，数字越小越在底层，反之越在上层，注意创建子类的时候这一层级需要赋值*/
	protected int mLevel = 0;
	
	/**
	 * Stays BASE_LEVEL (0) unless a subclass assigns mLevel.
	 */
	public int getLevel() {
		return mLevel;
	}
	
	/**
	 * 获取本层所在的楼层
	 */
	public int getOnWhichFloor() {
		return mOnWhichFloor;
	}

	/**
	 * 设置本层所在的楼层
	 * 
	 * @param onWhichFloor 楼层
	 */
	public void setOnWhichFloor(int onWhichFloor) {
		this.mOnWhichFloor = onWhichFloor;
	}

	/**
	 * 判断显示状态
	 */
	public boolean isIsShowing() {
		return mIsShowing;
	}

	/**
	 * 设置显示状态
	 * @param isShowing
	 */
	public void setIsShowing(boolean isShowing) {
		this.mIsShowing = isShowing;
	}
	
	/**
	 * 显示后需要处理的事情，由子类实现
	 */
	public void afterShowing(){
		
	}
	
	public void drawOverLayer(Canvas canvas) {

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

	/**
	 * By default no tap is claimed.
	 */
	public boolean onSingleTap(float screenX, float screenY) {
		return false;
	}
	
	/**
	 * refreshOverlayers takes a floor id, the same kind of value that getOnWhichFloor returns.
	 */
	public interface ManualOverlayer{
		public void addOverlayer(IndoorOverLayerBase overlayer);
		public void removeOverlayer(IndoorOverLayerBase overlayer);
		public void refreshOverlayers(int floorID);
	}
}
