/*
 * Empty marker type with no fields or behaviour.
 */
package com.taobao.quatavio.eventbus;

public class RefreshItemDetailEvent {
}
