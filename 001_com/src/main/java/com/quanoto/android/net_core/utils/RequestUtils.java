/*
 * Hands out sequence numbers from one shared atomic counter; past Integer.MAX_VALUE the masked
 * value wraps to 0.
 */
package com.quanoto.android.net_core.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestUtils {
	private static AtomicInteger counter = new AtomicInteger();

	/**
	 * 生成一个非负的int类型sequence
	 */
	public static int createIntSeqNo() {
		return counter.incrementAndGet() & 0x7fffffff;
	}
}
