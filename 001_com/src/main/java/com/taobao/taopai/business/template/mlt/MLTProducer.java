/*
 * Abstract base for nodes of the template's producer tree. Each node has a uid, optional
 * attributes read by null-tolerant getters, and a filter list, and dispatches to a visitor through
 * accept. seeAlso names the subclasses fastjson may instantiate.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    seeAlso = {
        MLTPlaylistElement.class,
        MLTTractorElement.class,
        MLTBasicProducerElement.class,
        MLTPlaylistEntryElement.class,
        MLTBlankElement.class,}
)
public abstract class MLTProducer {

    public static final MLTProducer[] EMPTY_ARRAY = new MLTProducer[0];

    public MLTAttributeSet attr;
    public String uid;
    // Empty by default so visitors can iterate without a null check.
    @NonNull
    public MLTFilter[] filter = MLTFilter.EMPTY_ARRAY;

    public String getCover() {
        return null == this.attr ? null : this.attr.cover;
    }

    public String getDescription() {
        return null == this.attr ? null : this.attr.desc;
    }

    // Leaf lookup that matches only this node; id must be non-null.
    public MLTProducer getElementByID(String id) {
        return id.equals(this.uid) ? this : null;
    }

    // Checks this node, then each child's subtree in the given order, and returns the first hit,
    // so a match deep in an earlier child beats one in a later child.
    protected MLTProducer getElementByID(String id, MLTProducer... children) {
        if (id.equals(uid)) {
            return this;
        }

        MLTProducer result;
        for (MLTProducer multiTrack : children) {
            result = multiTrack.getElementByID(id);
            if (null != result) {
                return result;
            }
        }

        return null;
    }

    public String getGuideImage() {
        return null == this.attr ? null : this.attr.guide;
    }

    public abstract void accept(MLTProducerVisitor visitor);

    public String getTag() {
        return null == this.attr ? null : this.attr.tag;
    }
}
