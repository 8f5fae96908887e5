/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.List;

/** Steps into a list data provider's handling: before new data is merged and after. */
public interface IDataProviderHook<T> {
    List<T> hookBeforeDataHandle(List<T> list, CallContext callContext);

    List<T> hookAfterDataHandle(ListDataProvider dataProvider);

    void onStart();

    void onStop();
}
