package com.taobao.android.dinamicx;

/**
 * The caller's own data attached to a render; callers subclass it.
 */
public class DXUserContext {
}
