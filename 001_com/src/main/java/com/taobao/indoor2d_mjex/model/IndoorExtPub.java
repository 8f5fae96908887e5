/*
 * Public-image item: on both generate and refresh its bitmap comes from ImageLoader by
 * mExtPubType, and bitmap drawing is switched on whatever the loader returns.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Paint;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.util.ImageLoader;

/**
 * @dw 公示中常用的图类型
 * 
 */
public class IndoorExtPub extends IndoorExtObject {
	public String mExtPubType;


	@Override
	protected void doExtendGenerate(IndoorExtRenderObj renderObj, Paint paint) {
		this.refreshImageInfo(renderObj);
		renderObj.mStrName_zh = this.mExtName;
		renderObj.mIsNeedRenderRect = false;
		renderObj.mNeedDrawText = true;
		renderObj.setZhNameAndBoundsize(paint);
		// Clearing the path after sizing leaves it empty, so no geometry outline is drawn from it.
		renderObj.mTheshapePath.reset();
	}

	@Override
	protected void doExtendRefresh(IndoorExtRenderObj renderObj) {
		this.refreshImageInfo(renderObj);
	}
	
	
	private void refreshImageInfo(IndoorExtRenderObj renderObj){
		
		renderObj.mNeedDrawBitmap = true;
		renderObj.mRenderBitmap = ImageLoader.getInstance().loadImageByType(mExtPubType);
	}

}
