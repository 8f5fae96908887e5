/*
 * Byte codes for the event binding types; source-only retention means they exist only at compile
 * time.
 */
package com.taobao.android.dxv4common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 事件类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DXEventType {
    byte TYPE_CALL_JS = 1;//call-js
    byte TYPE_CALL_NATIVE = 2;//call-invoke
    byte TYPE_CALL_NATIVE_EXPR = 3;//事件绑定类型 call-native
}
