package com.taobao.android.dinamicx;

public class DXRenderPipeline {
}
