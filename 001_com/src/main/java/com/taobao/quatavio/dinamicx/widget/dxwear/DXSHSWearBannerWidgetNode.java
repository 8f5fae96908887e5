/*
 * Binds a DinamicX list attribute of banner items to a carousel view. onSetListAttribute parses
 * each JSON object in the matching attribute into a DXHomeWearBannerModel and stores the results
 * in wears. onClone carries that list into a cloned node. onRenderView compares the view's current
 * list with wears item by item and pushes wears into the DXWearBannerView only when they differ.
 * Both build and Builder return fresh nodes with no data.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.quatavio.dinamicx.model.DXHomeWearBannerModel;

import java.util.ArrayList;
import java.util.List;

public class DXSHSWearBannerWidgetNode extends DXWidgetNode {

    /**
     * Attribute key that onSetListAttribute matches to select the banner item list; any other key
     * is handed to the superclass.
     */
    public static final long DXSHSWEARBANNER_WEARS = 20050679144199L;
    public static final long DXSHSWEARBANNER_SHSWEARBANNER = 1684672731240450784L;

    /**
     * Parsed banner items, filled by onSetListAttribute or copied by onClone; stays null until one
     * of them runs.
     */
    private List<DXHomeWearBannerModel> wears;

    /**
     * Two null lists count as equal and a single null as different; otherwise the lists are equal
     * only when sizes match and each index holds equal models, so order matters: [A, B] against
     * [B, A] returns false.
     */
    private boolean isSameData(List<DXHomeWearBannerModel> oldData, List<DXHomeWearBannerModel> newData) {
        if (oldData == null && newData == null) {
            return true;
        }
        if (oldData == null || newData == null) {
            return false;
        }
        if (newData.size() != oldData.size()) {
            return false;
        }
        int size = oldData.size();
        for (int i = 0; i < size; i++) {
            boolean isSame = isSameModel(oldData.get(i), newData.get(i));
            if (!isSame) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equality beyond the null cases is whatever DXHomeWearBannerModel.equals defines.
     */
    private boolean isSameModel(DXHomeWearBannerModel oldModel, DXHomeWearBannerModel newModel) {
        if (oldModel == null && newModel == null) {
            return true;
        }
        if (oldModel == null || newModel == null) {
            return false;
        }
        return oldModel.equals(newModel);
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXSHSWearBannerWidgetNode();
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // When the source is not this node type, nothing is copied, including the superclass
        // state.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXSHSWearBannerWidgetNode)) {

            return;

        }
        super.onClone(dxWidgetNode, b);
        // The list reference is shared between the two nodes, not copied; onSetListAttribute
        // always assigns a new list rather than editing the old one.
        this.wears = ((DXSHSWearBannerWidgetNode) dxWidgetNode).wears;

    }

    @Override
    protected View onCreateView(Context context) {
        return new DXWearBannerView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view == null) {
            return;
        }
        if (view instanceof DXWearBannerView) {
            DXWearBannerView wearBannerView = (DXWearBannerView) view;
            // Returning early avoids updateData, whose notifyDataSetChanged would rebind every
            // visible card of the carousel.
            if (isSameData(wearBannerView.getFocusData(), wears)) {
                return;
            }

            wearBannerView.updateData(wears);
        }

    }

    @Override
    protected void onSetListAttribute(long l, JSONArray jsonArray) {
        if (l == DXSHSWEARBANNER_WEARS) {
            // A new list is built on every call, so a null or empty array leaves an empty list
            // rather than null, and the carousel then shows no items.
            wears = new ArrayList<>();
            if (jsonArray != null && jsonArray.size() > 0) {
                int length = jsonArray.size();
                for (int i = 0; i < length; i++) {
                    // Each element is turned back into a JSON string and parsed into the model
                    // class; a null parse result is dropped, so indexes can shift.
                    DXHomeWearBannerModel wearBannerModel = JSON.parseObject(jsonArray.getJSONObject(i).toString(), DXHomeWearBannerModel.class);
                    if (wearBannerModel != null) {
                        wears.add(wearBannerModel);
                    }


                }

            }
        } else {
            super.onSetListAttribute(l, jsonArray);
        }

    }

    /**
     * Factory for new nodes; the argument passed to build is ignored.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXSHSWearBannerWidgetNode();

        }
    }
}
