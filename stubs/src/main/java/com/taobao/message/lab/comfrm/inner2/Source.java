/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;

import java.util.Map;

/** A data source of a view: answers commands and merges changes into its data. */
public interface Source<T> extends Disposable {
    void subscribe(ActionDispatcher actionDispatcher);

    void use(Command command, Map<String, Object> props, ActionDispatcher actionDispatcher);

    T updateOriginalData(Action action, T data);
}
