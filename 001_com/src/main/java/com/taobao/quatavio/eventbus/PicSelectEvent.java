/*
 * Carries one int index of a selected picture.
 */
package com.taobao.quatavio.eventbus;

public class PicSelectEvent {

    public int index;

    public PicSelectEvent(int i) {
        index = i;
    }
}
