/*
 * Holds a resource and the sequence number it came with. isReady is true while a resource is set,
 * and doClear removes the resource but keeps the sequence.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.stage.content.ResourceView;

public class DataHost {

    private ResourceView data;
    private long sequence;

    public void doClear() {
        this.data = null;
    }

    public ResourceView getData() {
        return data;
    }

    public long getSequence() {
        return sequence;
    }

    public boolean isReady() {
        return null != this.data;
    }

    /**
     * The sequence is stored even when data is null, and isReady then reports false.
     */
    public void set(ResourceView data, long sequence) {
        this.sequence = sequence;
        this.data = data;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
