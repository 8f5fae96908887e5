/*
 * Small helpers that run a block only when every argument is non-null, and copy a JSON object's
 * non-empty values into a string map.
 */
package com.alibaba.android.halo.base.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

fun <S, T> nonNull(a: S?, b: T?, run: (a: S, b: T) -> Unit) {
    if (null != a && null != b) {
        run(a, b)
    }
}

fun JSONObject.toHashMap() = HashMap<String, String>().apply {
    keys.forEach {
        val v = getString(it)
        if (!TextUtils.isEmpty(v)) {
            put(it, v)
        }
    }
}

fun <R> nonNull(vararg args: Any?, block: () -> R) {
    if (args.filterNotNull().size == args.size) {
        block()
    }
}
