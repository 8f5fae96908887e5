/*
 * Pairs a page name with a time value stored for it.
 */
package com.alibaba.android.halo.base.monitor

data class PageTimeDiff(val pageName: String, val timeDiff: Long)
