package com.quanoto.android.runtime.compat;

import android.app.Application;

/**
 * Base of an application that the compat screens ({@link ActionBarActivityCompat}) can take as
 * their own.
 */
public class ApplicationCompat extends Application {
}
