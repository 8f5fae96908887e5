/*
 * An empty marker interface. ShareFriendsIntentEvent stores its share payloads through this type.
 */
package com.taobao.quatavio.event;

public interface IShareEvent {
}
