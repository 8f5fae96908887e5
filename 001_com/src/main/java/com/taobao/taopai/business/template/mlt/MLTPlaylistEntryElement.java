/*
 * An entry that wraps one producer in a playlist: accept reaches only the entry overload, so a
 * visitor that wants the wrapped producer must go into producer itself.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * An entry of a playlist that wraps one producer.
 */
@JSONType(
    typeName = MLTPlaylistEntryElement.TYPE
)
public class MLTPlaylistEntryElement extends MLTProducer {

    public static final String TYPE = "entry";

    public MLTProducer producer;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public MLTProducer getElementByID(String id) {
        // A null producer falls back to the base class lookup; otherwise only the wrapped producer
        // is searched.
        return null == producer ? super.getElementByID(id) : getElementByID(id, producer);
    }
}
