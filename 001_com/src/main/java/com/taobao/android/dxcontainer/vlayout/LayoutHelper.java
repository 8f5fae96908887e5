package com.taobao.android.dxcontainer.vlayout;

public abstract class LayoutHelper {
}
