package com.taobao.android.dxcontainer.vlayout.layout;

/**
 * A layout helper with a background and margins.
 */
public abstract class BaseLayoutHelper extends MarginLayoutHelper {
}
