package com.taobao.pha.core.phacontainer;

public interface IPHAAppDataListener {
    void onGetDataModel(Object a0);
}
