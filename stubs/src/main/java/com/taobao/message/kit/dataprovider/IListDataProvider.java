/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.List;

/** A list of data kept in order, with hooks; K is the type of the data's key (MsgCode for messages). */
public interface IListDataProvider<K, T> {
    List<T> getObservableList();

    void addDataByIndex(T data, int index);

    void removeDataList(List<T> list);
}
