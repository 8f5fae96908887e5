/*
 * Places a render object's bitmap in screen space by computing mBoundRect around mCenterInScreen,
 * so refreshCenterPtInScreen has to run first.
 */
package com.autonavi.indoor2d.sdk.render;

import android.graphics.RectF;

public class IndoorRenderUtil {

	/**
	 * 
	 * @param pRenderObj
	 * <br>注意：基于的是showMap, 这个字段mBoundRect不应该保存显示图片的bound，而是中心点的边框。
	 */
	public static void refreshPubBitmapPosition(IndoorRenderObj pRenderObj) {
		// The rect is allocated even when there is no bitmap, so callers can read it without a
		// null check; without a bitmap its values stay as they were.
		if (null == pRenderObj.mBoundRect) {
			pRenderObj.mBoundRect = new RectF();
		}
		
		if (null == pRenderObj.mRenderBitmap) {
			return;
		}
		
		// 6: 点，图片底部对齐中心点
		if (6 == pRenderObj.getIndoorRenderType()) {
			pRenderObj.mBoundRect.left = pRenderObj.mCenterInScreen[0] - pRenderObj.mRenderBitmap.getWidth() * 0.5f;
			pRenderObj.mBoundRect.top = pRenderObj.mCenterInScreen[1] - pRenderObj.mRenderBitmap.getHeight();
			pRenderObj.mBoundRect.right = pRenderObj.mCenterInScreen[0] + pRenderObj.mRenderBitmap.getWidth() * 0.5f;
			pRenderObj.mBoundRect.bottom = pRenderObj.mCenterInScreen[1];
		}else {
			pRenderObj.mBoundRect.left = pRenderObj.mCenterInScreen[0] - pRenderObj.mRenderBitmap.getWidth() * 0.5f;
			pRenderObj.mBoundRect.top = pRenderObj.mCenterInScreen[1] - pRenderObj.mRenderBitmap.getHeight() * 0.5f;
			pRenderObj.mBoundRect.right = pRenderObj.mCenterInScreen[0] + pRenderObj.mRenderBitmap.getWidth() * 0.5f;
			pRenderObj.mBoundRect.bottom = pRenderObj.mCenterInScreen[1] + pRenderObj.mRenderBitmap.getHeight() * 0.5f;
		}
	}
}
