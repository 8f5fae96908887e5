/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import io.reactivex.Observable;

public interface AbsComponentGroup<T> {

    Observable<T> observeComponentByClass(Class<T> classValue);

    Observable<IComponentized> observeComponentById(String s);

    Observable<IComponentized> observeComponentByName(String s);

    RuntimeContext getRuntimeContext();

    mFlowView, getUIView();
}
