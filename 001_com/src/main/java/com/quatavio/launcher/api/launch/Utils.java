package com.quatavio.launcher.api.launch;

import java.io.Closeable;
import java.io.IOException;

class Utils {

    private Utils() {
    }

    /** Closes c if it is not null; an error on closing is ignored. */
    static void closeQuitely(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
