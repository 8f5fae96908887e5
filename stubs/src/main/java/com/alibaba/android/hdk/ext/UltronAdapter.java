/* Stand-in for the page debugging kit (com.alibaba.android.hdk.ext): plain, reports go nowhere. See README. */
package com.alibaba.android.hdk.ext;

import android.content.Context;
import android.view.View;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the debugging kit reads of an Ultron page: its components and their views, and the
 * requests it sent. A page's adapter fills it in; the kit itself shows nothing here.
 */
public abstract class UltronAdapter {
    protected final List<PopupWindowListener> popupWindowListeners = new ArrayList<>();
    protected NetworkRequestListener networkRequestListener;

    public abstract Context getContext();

    public abstract String getTag();

    public abstract IDMContext getDmContext();

    public abstract HashMap<String, View> getViewHashMap();

    public abstract View getViewByKey(String key);

    public abstract List<IDMComponent> getHeaderList();

    public abstract List<IDMComponent> getBodyList();

    public abstract List<IDMComponent> getFooterList();

    public abstract List<IDMComponent> getAllList();

    public abstract void scrollTo(IDMComponent component);

    public abstract void refresh();

    public void addNetworkRequest(NetworkRequest request) {
    }
}
