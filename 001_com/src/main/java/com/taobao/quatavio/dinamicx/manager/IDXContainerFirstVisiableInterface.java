/*
 * Callbacks used in each pass: decide whether an item qualifies, act on the matched node, or
 * pause.
 */
package com.taobao.quatavio.dinamicx.manager;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public interface IDXContainerFirstVisiableInterface {
    boolean needDoFirstVisiable(JSONObject data, View itemView);

    void doFirstVisiable(DXWidgetNode dxWidgetNode, JSONObject data);

    void onPause();
}
