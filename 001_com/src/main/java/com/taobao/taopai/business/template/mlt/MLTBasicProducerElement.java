/*
 * Describes one media producer: in and out points in frames plus a resource path and media type,
 * with getters that tolerate a missing property block.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    typeName = MLTBasicProducerElement.TYPE
)
public class MLTBasicProducerElement extends MLTProducer {

    public static final String TYPE = "producer";

    @Keep
    public static class Property {
        public String resource;
        public MLTMediaType type;
    }

    public float in = 0.0F;
    public float out = 0.0F;

    public Property property;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * For in 25 and out 100 this is 75; the default zeros give 0.
     */
    public float getDuration() {
        return out - in;
    }

    /**
     * Falls back to unknown, so callers can compare types without null checks.
     */
    public MLTMediaType getMediaType() {
        if (null != property && property.type != null) {
            return property.type;
        }
        return MLTMediaType.unknown;
    }

    public String getResource() {
        return null == property ? null : property.resource;
    }
}
