/*
 * A tractor track that wraps the producer it plays: accept reaches only the track overload, so a
 * visitor must go into producer itself to reach what it plays.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * One track of a tractor, wrapping the producer it plays.
 */
@JSONType(
    typeName = MLTTrackElement.TYPE
)
public class MLTTrackElement extends MLTProducer {

    public static final String TYPE = "track";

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
