/*
 * Keeps from a component list only the popups of this processor's popupType and tags each one with
 * a layout position in its data. The returned list is new, but the components in it are the same
 * objects, so the position write changes the components given in the input list.
 */
package com.alibaba.android.halo.base.hook;

import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MjPopupProcessor implements OnProcessListener {

    private String popupType;

    public MjPopupProcessor(String popupType) {
        this.popupType = popupType;
    }

    private boolean isOldPopupWindow(IDMComponent component) {
        String compType = component.getType();
        JSONObject compfields = component.getFields();

        // TextUtils.equals treats two nulls as equal, so a processor built with a null popupType
        // selects popups whose fields lack popupType.
        if (compType.startsWith("popup") && TextUtils.equals(popupType, compfields.getString("popupType"))) {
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
            if (isOldPopupWindow(component)) {
                String key = component.getKey();
                // The position comes from a substring test on the key that only knows the
                // lowercase and leading-capital spellings. Header is tested first, so a key
                // containing both words is a header. Example: key 'popupFooter_1' gets position
                // footer, and key 'popupItem' gets body.
                if (key.contains("header") || key.contains("Header")) {//header
                    component.getData().put("position", "header");
                } else if (key.contains("footer") || key.contains("Footer")) {//footer
                    component.getData().put("position", "footer");
                } else {
                    component.getData().put("position", "body");
                }
                newCompList.add(component);
            }
        }

        return newCompList;
    }
}
