/*
 * Carries a pull-out distance together with the id of the instance it came from; both are set once
 * by the constructor and only read afterwards.
 */
package com.taobao.quatavio.aliweex.event;

public class PullEvent {
    private int pullOutDistance = 0;
    private String currentInstanceId = "";

    public PullEvent(int pullOutDistance,String currentInstanceId) {
        this.pullOutDistance = pullOutDistance;
        this.currentInstanceId  = currentInstanceId;
    }

    public String getCurrentInstanceId() {
        return currentInstanceId;
    }

    public int getPullOutDistance() {
        return pullOutDistance;
    }
}
