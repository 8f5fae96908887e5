/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list of data kept in memory; hooks see new data before it is added and the list after. */
public class ListDataProvider<T> implements IListDataProvider<Object, T> {
    private final List<T> list = Collections.synchronizedList(new ArrayList<T>());
    private final List<IDataProviderHook<T>> hooks = new ArrayList<>();

    @Override
    public List<T> getObservableList() {
        return list;
    }

    @Override
    public void addDataList(List<T> data) {
        List<T> in = data;
        for (IDataProviderHook<T> h : new ArrayList<>(hooks)) {
            List<T> out = h.hookBeforeDataHandle(in, new CallContext("add"));
            if (out != null) {
                in = out;
            }
        }
        if (in != null) {
            list.addAll(in);
        }
        afterHandle();
    }

    @Override
    public void addDataByIndex(T data, int index) {
        list.add(Math.max(0, Math.min(index, list.size())), data);
    }

    @Override
    public void removeDataList(List<T> data) {
        if (data != null) {
            list.removeAll(data);
        }
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addHook(IDataProviderHook<T> hook) {
        if (hook != null && !hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    @Override
    public void removeHook(IDataProviderHook<T> hook) {
        hooks.remove(hook);
    }

    private void afterHandle() {
        for (IDataProviderHook<T> h : new ArrayList<>(hooks)) {
            h.hookAfterDataHandle(this);
        }
    }
}
