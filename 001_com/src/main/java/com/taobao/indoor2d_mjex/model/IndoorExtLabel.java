/*
 * Text-only label: generating turns off the rectangle, turns on text drawing and sizes the text
 * with the given paint; refreshing does nothing.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Paint;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;

/**
 * @dw 标签说明
 * 
 */
public class IndoorExtLabel extends IndoorExtObject {

	@Override
	protected void doExtendGenerate(IndoorExtRenderObj renderObj, Paint paint) {
		renderObj.mIsNeedRenderRect = false;
		renderObj.mNeedDrawText = true;
		renderObj.setZhNameAndBoundsize(paint);
	}

	@Override
	protected void doExtendRefresh(IndoorExtRenderObj renderObj) {
		// nothing
	}

}
