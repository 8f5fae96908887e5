/*
 * Holds a value with a thread-safe reference count, which starts at one unless another count is
 * given. addRef raises the count and release lowers it; once the count drops to zero or below,
 * release hands the holder to the recycler together with the count left.
 */
package com.taobao.taopai.ref;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public
class AtomicRefCounted<T> implements Provider<T> {
	private final T value;
	private final Recycler<T> recycler;
	private final AtomicInteger ref;

	public interface Recycler<T> {
		void recycle(AtomicRefCounted<T> ref, int remaining);
	}

	public AtomicRefCounted(T value, Recycler<T> recycler) {
		this(value, recycler, 1);
	}

	public AtomicRefCounted(T value, Recycler<T> recycler, int initialRef) {
		this.value = value;
		this.recycler = recycler;
		this.ref = new AtomicInteger(initialRef);
	}

	public final AtomicRefCounted<T> addRef() {
		ref.incrementAndGet();
		return this;
	}

	@Override
	public final T get() {
		return value;
	}

	public final int getRef() {
		return ref.get();
	}

	public final void release() {
		// Each release at or below zero calls recycle; with a count of one, two releases pass 0
		// and then -1.
		int remaining = ref.decrementAndGet();
		if (remaining <= 0) {
			recycler.recycle(this, remaining);
		}
	}
}
