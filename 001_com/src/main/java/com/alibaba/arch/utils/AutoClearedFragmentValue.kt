package com.alibaba.arch.utils

import android.support.v4.app.Fragment

/**
 * One lifecycle observer is registered per delegated property.
 */
fun <T:Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
