package com.taobao.android.dinamicx;

public class DXRootView extends android.widget.FrameLayout {
}
