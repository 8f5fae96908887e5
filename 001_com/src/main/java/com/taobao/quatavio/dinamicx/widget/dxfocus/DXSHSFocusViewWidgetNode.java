package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget node of the home focus banner: parses its list attribute (the focus items; the node has
 * no other list) into models and hands them to a {@link DXFocusView}, skipping the refresh when
 * the view already shows an equal list.
 */
public class DXSHSFocusViewWidgetNode extends DXWidgetNode {

    /** The node's type id, under which the init tasks register its builder. */
    public static final long DXSHSFOCUSVIEW_SHSFOCUSVIEW = 1761896617485601173L;

    private List<DXHomeFocusGrallyModel> focusData;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXSHSFocusViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (!(dxWidgetNode instanceof DXSHSFocusViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        this.focusData = ((DXSHSFocusViewWidgetNode) dxWidgetNode).focusData;
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXFocusView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (!(view instanceof DXFocusView)) {
            return;
        }
        DXFocusView focusView = (DXFocusView) view;
        if (focusView.focusData != null && focusView.focusData.equals(focusData)) {
            return;
        }
        focusView.updateData(focusData);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray jsonArray) {
        focusData = new ArrayList<>();
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            if (item == null) {
                continue;
            }
            DXHomeFocusGrallyModel model = JSON.parseObject(item.toString(), DXHomeFocusGrallyModel.class);
            if (model != null) {
                focusData.add(model);
            }
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXSHSFocusViewWidgetNode();
        }
    }
}
