package com.taobao.pha.core.nsr;

public interface INSRDataHandler {
    void getData(String a0, com.taobao.pha.core.IDataCallback<Object> a1);
}
