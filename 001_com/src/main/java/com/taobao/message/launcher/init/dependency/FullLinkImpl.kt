/*
 * Declares this package's TAG constant, whose value is FullLinkImpl.
 */
package com.taobao.message.launcher.init.dependency

const val TAG = "FullLinkImpl"
