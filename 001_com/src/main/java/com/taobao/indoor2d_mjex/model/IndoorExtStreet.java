/*
 * Street item that needs nothing beyond the base path and copied fields, so both hooks are empty.
 */
package com.taobao.indoor2d_mjex.model;

import android.graphics.Paint;

import com.taobao.indoor2d_mjex.render.IndoorExtRenderObj;

/**
 * @dw 道路说明
 *
 */
public class IndoorExtStreet extends IndoorExtObject {

	@Override
	protected void doExtendGenerate(IndoorExtRenderObj renderObj, Paint paint) {
		// nothing
	}

	@Override
	protected void doExtendRefresh(IndoorExtRenderObj renderObj) {
		// nothing
	}

}
