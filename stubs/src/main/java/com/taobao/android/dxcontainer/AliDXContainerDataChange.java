/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Turns a page's JSON into container models: each object's "id", its whole object as data, and
 * its "children" array as child models.
 */
public class AliDXContainerDataChange {

    public static DXContainerModel exchange(JSONObject json) {
        if (json == null) {
            return null;
        }
        DXContainerModel model = new DXContainerModel();
        model.setId(json.getString("id"));
        model.setData(json);
        Object children = json.get("children");
        ArrayList<DXContainerModel> list = new ArrayList<>();
        if (children instanceof JSONArray) {
            for (Object child : (JSONArray) children) {
                if (child instanceof JSONObject) {
                    DXContainerModel childModel = exchange((JSONObject) child);
                    if (childModel != null) {
                        list.add(childModel);
                    }
                }
            }
        }
        model.setChildren(list);
        return model;
    }
}
