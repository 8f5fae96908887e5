/*
 * Creates, fills and draws with native 2D parameter sets. The constructor gets a native instance
 * for a version and caches the parameter-set size that instance reports. createParameterSet
 * returns an aligned direct buffer of at least that size. The set* methods each check the buffer,
 * then write rectangles, layouts or a texture into it through native code. createContext loads a
 * bundle buffer from the supplier and builds a NativeDraw2DContext from it and the
 * shader-capability mask; that context draws with a filled buffer through doDrawRect.
 */
package com.taobao.tixel.graphics.opengl;

import androidx.annotation.NonNull;

import com.taobao.retrovk.opengl.ShaderCapability;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public class NativeDraw2D implements Draw2D {
	private static final int PROP_DST_RECT = 1;
	private static final int PROP_SRC_RECT = 2;
	private static final int QUERY_KEY_DRAW_PARAMETER_SET_SIZE = 2;
	private static final int QUERY_KEY_DRAW_PARAMETER_SET_ALIGNMENT = 3;
	private static final int QUERY_KEY_VERSION = 1;

	public static final int VERSION_1 = 1;

	private final Callable<ByteBuffer> mBundleSupplier;
	private final int mShaderCapabilitySetMask;
	private final int mDrawParameterSetSize;
	private final long nPtr;
	private final Tracker mTracker;

	public NativeDraw2D(@NonNull Callable<ByteBuffer> bundleSupplier, int version, @ShaderCapability int shaderCapabilitySetMask, @NonNull Tracker tracker) {
		if (null == bundleSupplier) {
			throw new NullPointerException();
		}

		// A zero handle means native code has no instance for this version, reported as an illegal
		// argument.
		nPtr = nGetInstance(version);
		if (0 == nPtr) {
			throw new IllegalArgumentException();
		}
		mTracker = tracker;
		mBundleSupplier = bundleSupplier;
		mShaderCapabilitySetMask = shaderCapabilitySetMask;
		// Queried once here; every later set* call rejects buffers whose capacity is below this
		// size.
		mDrawParameterSetSize = nQueryInteger(nPtr, QUERY_KEY_DRAW_PARAMETER_SET_SIZE);
	}

	/**
	 * Shared precondition of the set* methods: a null buffer, or one smaller than the native
	 * parameter-set size, fails before native code writes into it.
	 */
	private void mutationGuard(ByteBuffer buffer) {
		if (null == buffer) {
			throw new NullPointerException();
		}

		if (buffer.capacity() < mDrawParameterSetSize) {
			throw new BufferOverflowException();
		}
	}

	@Override
	public ByteBuffer createParameterSet() {
		final int align = nQueryInteger(nPtr, QUERY_KEY_DRAW_PARAMETER_SET_ALIGNMENT);
		// Over-allocates by align - 1 bytes so an aligned start always leaves room for the full
		// set.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(mDrawParameterSetSize + align - 1);
		final long addr = nGetDirectBufferAddress(buffer);
		// Rounds the address up to a multiple of align, which this mask arithmetic requires to be
		// a power of two. For example, with align 16 and size 64, 79 bytes are allocated. Address
		// 0x1003 rounds to 0x1010, giving offset 13. The slice then holds the remaining 66 bytes.
		final long addr2 = (addr + align - 1) & ~ (align - 1);
		final long offset = addr2 - addr;
		// An already aligned buffer is returned whole; otherwise the slice makes index 0 the
		// aligned byte.
		if (offset > 0) {
			((Buffer) buffer).position((int) offset);

			return buffer.slice();
		}

		return buffer;
	}

	@Override
	public void setDstRect(ByteBuffer buffer, float left, float top, float right, float bottom) {
		mutationGuard(buffer);
		nSetRectF(nPtr, buffer, PROP_DST_RECT, left, top, right, bottom);
	}

	@Override
	public void setImageLayout(ByteBuffer buffer, int width, int height, int orientation, int flags, ColorDescription colorDescription) {
		mutationGuard(buffer);

		final boolean initialRangeFull;
		final int initialColorModel;
		// fullRange counts as full only when it equals exactly 1.
		if (null != colorDescription) {
			initialColorModel = colorDescription.colorModel;
			initialRangeFull = (colorDescription.fullRange == 1);
		} else {
			// Without a color description, fixed defaults are passed: limited range and color
			// model 2.
			initialColorModel = 2;
			initialRangeFull = false;
		}
		nSetImageLayout(nPtr, buffer, width, height, orientation, flags, initialRangeFull, initialColorModel);
	}

	@Override
	public void setImageTexture(ByteBuffer buffer, int target, int textureId, float[] textureMatrix) {
		mutationGuard(buffer);

		nSetImageTexture(nPtr, buffer, target, textureId, textureMatrix);
	}

	@Override
	public void setOutputLayout(ByteBuffer buffer, int width, int height, int orientation, ColorDescription colorDescription) {
		mutationGuard(buffer);

		// Same color defaults and full-range rule as setImageLayout.
		final boolean initialRangeFull;
		final int initialColorModel;
		if (null != colorDescription) {
			initialColorModel = colorDescription.colorModel;
			initialRangeFull = (colorDescription.fullRange == 1);
		} else {
			initialColorModel = 2;
			initialRangeFull = false;
		}
		nSetOutputLayout(nPtr, buffer, width, height, orientation, initialRangeFull, initialColorModel);
	}

	@Override
	public void setSrcRect(ByteBuffer buffer, float left, float top, float right, float bottom) {
		mutationGuard(buffer);
		nSetRectF(nPtr, buffer, PROP_SRC_RECT, left, top, right, bottom);
	}

	private static native long nGetDirectBufferAddress(ByteBuffer buffer);
	private static native int nQueryInteger(long ptr, int key);
	private static native int nSetRectF(long ptr, ByteBuffer buffer, int propertyId, float left, float top, float right, float bottom);
	private static native long nGetInstance(int version);

	@Override
	public NativeDraw2DContext createContext() {
		final ByteBuffer buffer;
		// A supplier that throws is reported to the tracker and yields a null context, whereas a
		// supplier that returns null throws NullPointerException.
		try {
			buffer = mBundleSupplier.call();
		} catch (Exception e) {
			mTracker.sendError(e);
			return null;
		}
		if (null == buffer) {
			throw new NullPointerException();
		}
		final long holder = nCreateContext(nPtr, buffer, mShaderCapabilitySetMask);
		// A zero holder from native creation is reported as OutOfMemoryError.
		if (0 == holder) {
			throw new OutOfMemoryError();
		}
		// The returned context holds the native handle; closing it releases that handle.
		return new NativeDraw2DContext(holder, mTracker);
	}

	private static native long nCreateContext(long ptr, ByteBuffer buffer, @ShaderCapability int shaderCapabilitySetMask);
	private static native void nSetImageLayout(long ptr, ByteBuffer buffer, int width, int height, int orientation, int flags, boolean fullRange, int colorModel);
	private static native void nSetOutputLayout(long ptr, ByteBuffer buffer, int width, int height, int orientation, boolean fullRange, int colorModel);
	private static native void nSetImageTexture(long ptr, ByteBuffer buffer, int target, int textureId, float[] textureMatrix);
}
