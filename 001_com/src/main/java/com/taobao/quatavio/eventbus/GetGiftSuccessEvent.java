/*
 * Exposes a public mall id that defaults to 0 until the creator assigns it.
 */
package com.taobao.quatavio.eventbus;

public class GetGiftSuccessEvent {
	public long mallId;
}
