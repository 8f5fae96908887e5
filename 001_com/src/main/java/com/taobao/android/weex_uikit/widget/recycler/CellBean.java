package com.taobao.android.weex_uikit.widget.recycler;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * One item of a MUS list: either a native node (isNode, cell) or template data (template, data)
 * with its place in the list: sticky (with its offset from the top) and colspan (the full width).
 */
public class CellBean {
    public long id;
    public boolean isNode;
    public boolean isWeex;
    public boolean sticky;
    public int stickyOffset;
    public boolean colspan;
    @Nullable
    public MUSCell cell;
    @Nullable
    public RecyclerAdapter.Template template;
    @Nullable
    public JSONObject data;

    public CellBean(MUSCell cell) {
        this.cell = cell;
        this.isNode = true;
        this.id = System.identityHashCode(cell);
    }

    private CellBean() {
    }

    /**
     * Reads a data item: "template" is the index of its template in the adapter's template map,
     * "data" what the template shows; "sticky", "stickyOffset", "colspan" and "weex" give its
     * place. An item whose template the adapter does not know gives null.
     */
    @Nullable
    public static CellBean parse(RecyclerAdapter adapter, int dataId, JSONObject json) {
        Integer index = json.getInteger("template");
        if (index == null) {
            return null;
        }
        RecyclerAdapter.Template template = adapter.mTemplateMap.get(index);
        if (template == null) {
            return null;
        }
        CellBean bean = new CellBean();
        bean.id = dataId;
        bean.template = template;
        bean.data = json.getJSONObject("data");
        bean.sticky = json.getBooleanValue("sticky");
        bean.stickyOffset = json.getIntValue("stickyOffset");
        bean.colspan = json.getBooleanValue("colspan");
        bean.isWeex = json.getBooleanValue("weex");
        return bean;
    }
}
