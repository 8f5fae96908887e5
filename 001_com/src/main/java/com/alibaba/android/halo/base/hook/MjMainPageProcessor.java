/*
 * Filters a component list for the main page. It drops each component whose type starts with popup
 * and whose fields carry a popupType, and keeps the rest in their original order in a new list. A
 * null list yields an empty list.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MjMainPageProcessor implements OnProcessListener {

    /**
     * A popup-typed component without popupType is kept, as is a component that has popupType set
     * but whose type does not start with popup.
     */
    private boolean isOldPopupWindow(IDMComponent component) {
        String compType = component.getType();
        JSONObject compfields = component.getFields();
        if (compType.startsWith("popup") && compfields.getString("popupType") != null) {
            return true;
        }
        return false;
    }

    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> list) {
        if (list == null) {
            return new ArrayList<IDMComponent>();
        }

        List<IDMComponent> newCompList = new ArrayList<>();
        Iterator<IDMComponent> iterator = list.iterator();
        while (iterator.hasNext()) {
            IDMComponent component = iterator.next();
            if (!isOldPopupWindow(component)) {
                newCompList.add(component);
            }
        }

        return newCompList;
    }
}
