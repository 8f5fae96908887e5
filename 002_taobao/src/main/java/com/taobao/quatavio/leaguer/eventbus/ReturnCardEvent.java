/*
 * Event payload holding only the mall id of the returned card.
 */
package com.taobao.quatavio.leaguer.eventbus;

/**
 * 已退卡
 */

public class ReturnCardEvent {

    public long mallId;

    public ReturnCardEvent(long mallId) {
        this.mallId = mallId;
    }
}
