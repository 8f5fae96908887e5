/*
 * Callback contract that receives the application and a shared mutable map of values.
 */
package com.quatavio.launcher.api.task;

import android.app.Application;

import java.util.HashMap;

public interface TaggedRunnable {
    void run(Application application, HashMap<String,Object> mHashMap);
}
