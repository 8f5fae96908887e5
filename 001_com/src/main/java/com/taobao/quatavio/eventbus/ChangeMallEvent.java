/*
 * Carries a mall name string, stored as given and possibly null.
 */
package com.taobao.quatavio.eventbus;

public class ChangeMallEvent {

    public String mallName=null;

    public ChangeMallEvent(String mallName) {
        this.mallName = mallName;
    }
}
