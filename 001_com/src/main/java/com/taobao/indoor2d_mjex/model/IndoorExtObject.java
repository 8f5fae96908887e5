/*
 * Base for extension map items: it holds the shared text and click fields that the parser fills
 * and turns an item into an IndoorExtRenderObj. generateRenderObj builds the path from the two
 * meters-per-degree scales and copies size, angle and click flag. It then hands the render object
 * to the subclass hook, so each hook sees those values already set and may overwrite them.
 * refreshRenderObj runs only the subclass refresh hook.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Paint;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;

/**
 * @dw 扩展格式基类
 *
 */
public abstract class IndoorExtObject extends IndoorObject{
	// 扩展图元通用属性
	public String mExtName;
	public String mDes;
	public int mTextAngle;
	public float mTextSize;
	public boolean mIsClick;
	
	/**
	 * 生成渲染对象
	 * @param xMetersPerDeg
	 * @param yMetersPerDeg
	 * @param sty
	 * @param textPaint
	 * @return
	 */
	public IndoorExtRenderObj generateRenderObj(float xMetersPerDeg, float yMetersPerDeg,IndoorStylesheet sty,Paint textPaint){
		IndoorExtRenderObj renderObj = new IndoorExtRenderObj(this,sty);
		renderObj.generatePathWithXmetersPerDeg6 (xMetersPerDeg, yMetersPerDeg);
		renderObj.mTextFontSize = mTextSize;
		renderObj.mTextAngle = mTextAngle;
		renderObj.mIsClick = mIsClick;
		this.doExtendGenerate(renderObj,textPaint);
		return renderObj;
	}
	
	/**
	 * 刷新渲染对象
	 * @param renderObj
	 */
	public void refreshRenderObj(IndoorExtRenderObj renderObj){
		// A null render object is ignored rather than passed to the hook.
		if(renderObj != null){
			this.doExtendRefresh(renderObj);
		}
	}
	
	/**
	 * 生成渲染对象的后续处理
	 * @param renderObj
	 * @param textPaint
	 */
	protected abstract void doExtendGenerate(IndoorExtRenderObj renderObj,Paint textPaint);
	
	/**
	 * 刷新渲染对象的后续处理
	 * @param renderObj
	 */
	protected abstract void doExtendRefresh(IndoorExtRenderObj renderObj);
	
	
}
