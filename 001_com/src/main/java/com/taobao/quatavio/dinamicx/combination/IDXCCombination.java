/*
 * Describes a page built from container data: it renders from the network or a local cache,
 * exposes its render net model, receives lifecycle calls, and accepts event handlers, an exposure
 * interface, a sticky listener and an auto-scroll offset.
 */
package com.taobao.quatavio.dinamicx.combination;

import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.quatavio.dinamicx.event.MJDXBaseEventHandler;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;

public interface IDXCCombination {

    void buildPage(boolean isForceRefresh);
    void buildPageByLocalCache();
    IDXCRenderNetModel getDXCRenderNetModel();
    void onDestroy();
    void onResume();
    void onPause();

    void registerDXEventHandler(long eventId, MJDXBaseEventHandler eventHandler);
    void registerContainerExposeInterface(IDXContainerExposeInterface exposeInterface);

    void setAutoScrollOffest(int autoScrollOffest);
    void setStickyListener(DXContainerStickyListener stickyListener);
}
