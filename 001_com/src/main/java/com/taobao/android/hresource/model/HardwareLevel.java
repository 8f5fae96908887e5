/*
 * Source-retained annotation holding four int hardware levels, numbered 0 to 3.
 */
package com.taobao.android.hresource.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HardwareLevel {
    int LEVEL_0 = 0;  //基线下

    int LEVEL_1 = 1;  //基线

    int LEVEL_2 = 2;  //开发环境

    int LEVEL_3 = 3;  //发版
}
