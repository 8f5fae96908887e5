/*
 * Log tag constant for the page state widget, compiled into class MetaPageStateWidgetKt.
 */
@file:JvmName("MetaPageStateWidgetKt")

package com.taobao.android.meta.structure.state.page

const val tag = "MetaPageStateWidget"
