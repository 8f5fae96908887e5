/*
 * Symbol item that draws text plus an optional bitmap loaded from mIconUrl through ImageLoader.
 * Generating turns on text, sizes it with the paint and then loads the image; refreshing only
 * reloads the image.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;
import com.taobao.indoor2d_mjex.util.ImageLoader;

/**
 * @dw 符号图类型
 * 
 */
public class IndoorExtSymbol extends IndoorExtObject{
	public String mIconUrl;
	
	private String getImageLoaderUrl(){
		return mIconUrl;
	}
	
	private void refreshImageInfo(IndoorExtRenderObj renderObj){
		String imageLoaderUrl = this.getImageLoaderUrl();
		// A null or empty address changes nothing, so the render object keeps its earlier bitmap
		// and flag.
		if(!TextUtils.isEmpty(imageLoaderUrl)){
			Bitmap bMap = ImageLoader.getInstance().loadImageByUrl(imageLoaderUrl);
			renderObj.mRenderBitmap = bMap;
			renderObj.mNeedDrawBitmap = true;
		}
	}

	@Override
	protected void doExtendGenerate(IndoorExtRenderObj renderObj, Paint paint) {
		renderObj.mNeedDrawText = true;
		renderObj.setZhNameAndBoundsize(paint);
		this.refreshImageInfo(renderObj);
	}

	@Override
	protected void doExtendRefresh(IndoorExtRenderObj renderObj) {
		this.refreshImageInfo(renderObj);
	}
	
	
}
