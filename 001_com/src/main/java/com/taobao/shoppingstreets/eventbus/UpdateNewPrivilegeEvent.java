/*
 * An empty class with no fields or methods, so only its type conveys anything.
 */
package com.taobao.shoppingstreets.eventbus;

public class UpdateNewPrivilegeEvent {
}
