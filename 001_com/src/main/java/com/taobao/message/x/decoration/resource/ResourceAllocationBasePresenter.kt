/*
 * Declares the autoHide key string and an auto-hide time constant of 5000.
 */
package com.taobao.message.x.decoration.resource

const val KEY_AUTO_HIDE = "autoHide"
const val TIME_AUTO_HIDE = 5000L
