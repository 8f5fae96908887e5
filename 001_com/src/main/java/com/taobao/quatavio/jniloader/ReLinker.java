package com.taobao.quatavio.jniloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Loads a native library of the app: by name from the system's library path, else from the app's
 * native library folder. The listener hears whether it worked; a library that cannot be found
 * fails with a {@link MissingLibraryException}.
 */
public class ReLinker {

    /** Hears how loading ended. */
    public interface LoadListener {
        void success();

        void failure(Throwable t);
    }

    private ReLinker() {
    }

    /** Loads the library {@code name} (without "lib" and ".so") now, telling the listener how it went. */
    public static void loadLibrary(Context context, String name, LoadListener listener) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("library name is empty");
        }
        Throwable error;
        try {
            System.loadLibrary(name);
            if (listener != null) {
                listener.success();
            }
            return;
        } catch (UnsatisfiedLinkError e) {
            error = e;
        }
        File file = libraryFile(context, name);
        if (file != null && file.isFile()) {
            try {
                System.load(file.getAbsolutePath());
                if (listener != null) {
                    listener.success();
                }
                return;
            } catch (UnsatisfiedLinkError e) {
                error = e;
            }
        } else {
            error = new MissingLibraryException("lib" + name + ".so not found: " + error.getMessage());
        }
        if (listener != null) {
            listener.failure(error);
        }
    }

    private static File libraryFile(Context context, String name) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.nativeLibraryDir == null) {
            return null;
        }
        return new File(info.nativeLibraryDir, System.mapLibraryName(name));
    }
}
