/*
 * Carries a scroll event map with a content offset and an instance id. The one-argument
 * constructor leaves the offset at 0 and the id empty, and the map is kept as the reference passed
 * in.
 */
package com.taobao.quatavio.aliweex.event;

import java.util.Map;

public class ScrollEvent {
    private Map<String, Object> event;
    private int contentOffset = 0;
    private String currentInstanceId = "";

    public ScrollEvent(Map event) {
        this.event = event;
    }

    public ScrollEvent(Map<String, Object> event, String currentInstanceId,
                       int contentOffset) {
        this.event = event;
        this.contentOffset = contentOffset;
        this.currentInstanceId  = currentInstanceId;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public String getCurrentInstanceId() {
        return currentInstanceId;
    }

    public Map<String, Object> getEvent() {
        return event;
    }

    /**
     * Only mutator, so the offset can be updated after construction while the map and id stay
     * fixed.
     */
    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
    }
}
