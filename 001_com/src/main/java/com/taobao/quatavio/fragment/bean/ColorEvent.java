/*
 * Empty event object that carries no data; its type alone is the message.
 */
package com.taobao.quatavio.fragment.bean;

public class ColorEvent {
    public ColorEvent() {
    }
}
