/*
 * Marker annotation kept only in source and dropped at compile time; it declares no elements.
 */
package com.taobao.weex.ui.view.border;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BorderWidthStyleColorType{}
