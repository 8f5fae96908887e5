/*
 * Keeps, per thread, a weak handle to the last compositor built through createCompositor, so that
 * getInstance can find it later on the same thread. The reference is weak, so holding it never
 * keeps a compositor alive, and onCompositorReleased clears it when that compositor is released.
 */
package com.taobao.tixel.api.stage.compat;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.tixel.stage.compat.ConfiguredCompositors;

import java.lang.ref.WeakReference;

@Deprecated
public class Compositors {
    public static final int PROFILE_UNSPECIFIED = 0;
    public static final int PROFILE_CC = 1;
    public static final int PROFILE_LIVE = 2;

    /**
     * Each thread sees only its own slot, so a compositor created on another thread is invisible
     * here.
     */
    private static ThreadLocal<WeakReference<ConfiguredCompositor>> sCompositorInstance = new ThreadLocal<>();

    public static ConfiguredCompositor createCompositor(Context context, int modelNumber) {
        // Throws ClassCastException if the factory returns anything other than a
        // ConfiguredCompositor. A later call on the same thread replaces the stored reference.
        ConfiguredCompositor compositor = (ConfiguredCompositor) ConfiguredCompositors.createCompositor(context, modelNumber);
        sCompositorInstance.set(new WeakReference<ConfiguredCompositor>(compositor));
        return compositor;
    }

    @Nullable
    public static ConfiguredCompositor getInstance() {
        final WeakReference<ConfiguredCompositor> reference = sCompositorInstance.get();
        // Null when nothing was created on this thread, when the compositor was released, or when
        // it has been garbage-collected.
        return null != reference
                ? reference.get()
                : null;
    }

    public static void onCompositorReleased(ConfiguredCompositor compositor) {
        final WeakReference<ConfiguredCompositor> reference = sCompositorInstance.get();
        // Compared by identity, so releasing an older compositor does not clear a newer one stored
        // for this thread.
        if (null != reference && reference.get() == compositor) {
            sCompositorInstance.remove();
        }
    }
}
