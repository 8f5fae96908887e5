package com.taobao.android.dxcontainer.vlayout;

public class VirtualLayoutManager {
}
