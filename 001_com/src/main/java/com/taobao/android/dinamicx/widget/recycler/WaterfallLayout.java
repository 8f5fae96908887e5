package com.taobao.android.dinamicx.widget.recycler;

public class WaterfallLayout {
}
