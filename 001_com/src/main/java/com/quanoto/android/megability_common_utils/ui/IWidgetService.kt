/*
 * Builds a widget of a given type from JSON render data, answering through IWidgetCallback;
 * release takes a Context.
 */
package com.quanoto.android.megability_common_utils.ui

import android.content.Context
import com.alibaba.fastjson.JSONObject

interface IWidgetService {

    fun createWidget(type: String,renderData: JSONObject, ctx: Context, callback: IWidgetCallback)

    fun release(ctx: Context)

}
