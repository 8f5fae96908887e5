/*
 * Keeps one process-wide ITPControllerAdapter. The first getInstance builds a TPControllerGraph
 * from the calling activity and reads its intent, and every call then updates it with the current
 * activity. relase destroys the adapter and drops it, so the next call starts over.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.bizrouter.grap.TPControllerGraph;

public class TPControllerInstance {
    private static ITPControllerAdapter instance;

    public static ITPControllerAdapter getInstance(@NonNull Activity activity) {
        if (instance == null) {
            synchronized (TPControllerInstance.class) {
                instance = new TPControllerGraph(activity);
                Intent intent = activity.getIntent();
                instance.initParams(intent);
            }
        }
        instance.update(activity);
        return instance;
    }

    public static boolean isDestroyed() {
        // With no instance at all, the controller counts as destroyed.
        return instance == null ? true : instance.isDestroyed();
    }

    public static void relase() {
        if (instance != null) {
            instance.destroySelf();
            instance = null;
        }
    }
}
