/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list of data kept in memory. */
public class ListDataProvider<T> implements IListDataProvider<Object, T> {
    private final List<T> list = Collections.synchronizedList(new ArrayList<T>());

    @Override
    public List<T> getObservableList() {
        return list;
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
}
