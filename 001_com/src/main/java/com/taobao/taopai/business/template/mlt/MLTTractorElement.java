package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Tracks played at the same time; filters apply to the track their index names.
 */
@JSONType(
    typeName = MLTTractorElement.TYPE
)
public class MLTTractorElement extends MLTProducer {

    public static final String TYPE = "tractor";

    @NonNull
    public MLTProducer[] multitrack = MLTProducer.EMPTY_ARRAY;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public MLTProducer getElementByID(String id) {
        return getElementByID(id, multitrack);
    }
}
