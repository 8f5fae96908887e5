/*
 * Creates an AutoClearedValue delegate bound to the receiver fragment's lifecycle.
 */
package com.alibaba.arch.utils

import androidx.fragment.app.Fragment

fun <T:Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
