package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * A gap in a playlist: it lasts length frames and shows nothing.
 */
@JSONType(
    typeName = MLTBlankElement.TYPE
)
public class MLTBlankElement extends MLTProducer {

    public static final String TYPE = "blank";

    public float length;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
