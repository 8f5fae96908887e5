/*
 * Defaults are type -1 and a null cardPos array until the creator fills them in.
 */
package com.taobao.quatavio.eventbus;

/**
 * 新手引导事件
 */

public class NewGuideEvent {
    public int type = -1;
    public int cardPos[] = null;
}
