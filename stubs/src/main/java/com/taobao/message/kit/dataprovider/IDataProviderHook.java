/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

public interface IDataProviderHook<T> {

    void hookAfterDataHandle(ListDataProvider listDataProvider);

    Object CCCompatConvertMessageHelper = null;
}
