package com.alibaba.global.floorcontainer

/**
 * The floor container's log: to logcat, with verbose and debug lines only while
 * [Constants.DEBUG] is on.
 */
object Log {
    @JvmStatic
    fun v(tag: String, message: String) {
        if (Constants.DEBUG) android.util.Log.v(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (Constants.DEBUG) android.util.Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }

    @JvmStatic
    fun wtf(tag: String, message: String) {
        android.util.Log.wtf(tag, message)
    }
}
