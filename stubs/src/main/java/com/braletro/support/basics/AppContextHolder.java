/* Stand-in for the template engine support library (com.braletro.support.*, not in the tree): plain, see README. */
package com.braletro.support.basics;

import android.content.Context;

/** The application context the library's parts read; set by whoever starts the library. */
public final class AppContextHolder {
    public static volatile Context appContext;
}
