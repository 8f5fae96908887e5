package com.taobao.pha.core.phacontainer;

/** Told when the app's data model (manifest, tabs, pages) has been read. */
public interface IPHAAppDataListener {
    void onGetDataModel(PHAContainerModel model);
}
