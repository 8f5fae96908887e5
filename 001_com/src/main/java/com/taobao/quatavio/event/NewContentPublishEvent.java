/*
 * Carries a content type. It is meant to be LIVE_TYPE (1) or NORMAL_TYPE (2), but any int is
 * accepted.
 */
package com.taobao.quatavio.event;

public class NewContentPublishEvent {
    public static final int LIVE_TYPE = 1;
    public static final int NORMAL_TYPE = 2;

    public int newContentType = 0;

    public NewContentPublishEvent(int newContentType) {
        this.newContentType = newContentType;
    }
}
