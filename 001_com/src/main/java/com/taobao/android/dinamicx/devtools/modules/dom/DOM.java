package com.taobao.android.dinamicx.devtools.modules.dom;

public class DOM {
}
