package com.taobao.android.dxcontainer.vlayout.layout;

public class MarginLayoutHelper extends com.taobao.android.dxcontainer.vlayout.LayoutHelper {
}
