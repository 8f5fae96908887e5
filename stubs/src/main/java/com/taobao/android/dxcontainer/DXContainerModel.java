/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a container page: its id, its data (with the template it renders with) and its
 * children.
 */
public class DXContainerModel {

    private String id;
    private JSONObject data;
    private DXContainerModel parent;
    private ArrayList<DXContainerModel> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** The "fields" object of the data (the values the template shows); null when absent. */
    public JSONObject getFields() {
        return data == null ? null : data.getJSONObject("fields");
    }

    public DXContainerModel getParent() {
        return parent;
    }

    public void setParent(DXContainerModel parent) {
        this.parent = parent;
    }

    public List<DXContainerModel> getChildren() {
        return children;
    }

    /** Replaces the children; each takes this model as its parent. */
    public void setChildren(ArrayList<DXContainerModel> children) {
        this.children = children == null ? new ArrayList<DXContainerModel>() : children;
        for (DXContainerModel child : this.children) {
            child.parent = this;
        }
    }

    public void addChild(int index, DXContainerModel child) {
        child.parent = this;
        children.add(Math.max(0, Math.min(index, children.size())), child);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }
}
