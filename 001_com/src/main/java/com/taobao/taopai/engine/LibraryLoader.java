package com.taobao.taopai.engine;

/**
 * Loads the SDK's native libraries by name.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    /** Loads lib{name}.so from the app's native library folder. */
    public static void loadLibrary(String name) throws UnsatisfiedLinkError {
        System.loadLibrary(name);
    }
}
