package com.taobao.android.dxv4common.model.node;

public interface IDXEventProperty {
}
