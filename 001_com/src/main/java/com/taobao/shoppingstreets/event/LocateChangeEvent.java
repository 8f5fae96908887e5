/*
 * An empty class with no fields or methods, so only its type can carry meaning.
 */
package com.taobao.shoppingstreets.event;

public class LocateChangeEvent {
}
