/*
 * Event with no fields that signals a feed scroll through its type alone.
 */
package com.taobao.shoppingstreets.eventbus;

public class FeedScrollEvent {
}
