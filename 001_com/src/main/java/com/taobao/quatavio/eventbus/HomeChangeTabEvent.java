/*
 * Carries the index of the current home tab.
 */
package com.taobao.quatavio.eventbus;

public class HomeChangeTabEvent {
    public int currentIndex = 0;

    public HomeChangeTabEvent(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
