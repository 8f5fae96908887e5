/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its math types, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform.utilities;

import android.os.Looper;

public class AndroidPreconditions {
    /** Checks that the caller runs on the main (UI) thread. */
    public static void b() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the UI thread.");
        }
    }
}
