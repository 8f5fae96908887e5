/*
 * A playlist node of the template's producer tree: accept sends a visitor to its playlist
 * overload, and an ID lookup is handed the children in list.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Producers played one after another.
 */
@JSONType(
    typeName = MLTPlaylistElement.TYPE
)
public class MLTPlaylistElement extends MLTProducer {

    public static final String TYPE = "playlist";

    @NonNull
    public MLTProducer[] list = MLTProducer.EMPTY_ARRAY;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public MLTProducer getElementByID(String id) {
        // Passes the whole list to the base class's two-argument lookup.
        return getElementByID(id, list);
    }
}
