/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.DefaultEventResponse;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.EventProcessor;

import io.reactivex.Observable;

/** Reaches a layer through the interfaces it implements. */
public class LayerTransactor {
    private final IComponentized layer;

    public LayerTransactor(IComponentized layer) {
        this.layer = layer;
    }

    /** A transactor of the layer with a name, once the page has it. */
    public static Observable<LayerTransactor> createRemoteTransactor(String layerName, ILayerManager layerManager) {
        if (layerManager == null) {
            return Observable.empty();
        }
        return layerManager.findLayerByName(layerName).map(LayerTransactor::new);
    }

    /** The layer as an interface it implements, or null. */
    public <T> T getRemoteInterface(Class<T> type) {
        return type.isInstance(layer) ? type.cast(layer) : null;
    }

    /**
     * Asks the layer to answer events named like the given one: from then on, when the layer
     * handles such an event, the response gets it. Does nothing for a layer without an event chain.
     */
    public void call(Event<?> event, final DefaultEventResponse response) {
        if (event == null || response == null || !(layer instanceof EventProcessor)) {
            return;
        }
        ((EventProcessor) layer).registerEventHandler(event.name, response::onResponse);
    }
}
