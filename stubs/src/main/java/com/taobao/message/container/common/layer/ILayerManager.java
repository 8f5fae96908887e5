/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.Observable;

/** The layers of a page. */
public interface ILayerManager {
    /** The layer with a name, when the page has it. */
    Observable<IComponentized> findLayerByName(String name);

    /** Tells every layer. */
    void notifyLayers(NotifyEvent<?> event);
}
