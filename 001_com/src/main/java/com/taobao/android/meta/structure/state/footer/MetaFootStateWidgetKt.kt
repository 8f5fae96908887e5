/*
 * Log tag constant for the footer widget, compiled into class MetaFootStateWidgetKt.
 */
@file:JvmName("MetaFootStateWidgetKt")

package com.taobao.android.meta.structure.state.footer

const val tag = "MetaFootStateWidget"
