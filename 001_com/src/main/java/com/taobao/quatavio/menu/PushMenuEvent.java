/*
 * Event with one flag, isRecieve, which sendEvent leaves at its default false.
 */
package com.taobao.quatavio.menu;

public class PushMenuEvent {
    public boolean isRecieve;
}
