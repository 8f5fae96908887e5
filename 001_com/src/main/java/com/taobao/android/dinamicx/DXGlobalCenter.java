/*
 * Holds the process-wide defaults that engines start from. init copies a DXGlobalInitConfig into
 * these static fields. Each DinamicXEngine constructor then copies the three registration maps
 * into its own maps. Engines read these maps only in their constructor.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.IDXConfigInterface;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.download.HttpDownloader;
import com.taobao.android.dinamicx.template.download.IDXDownloader;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.android.dxv4common.v4protocol.IDXV4Protocol;

/**
 * What every engine shares, set by the global init.
 */
public class DXGlobalCenter {

    public static boolean isDebug;
    /**
     * Starts as plain HTTP, so a downloader exists even if init never runs or its config leaves
     * this out. init replaces it only with a non-null downloader.
     */
    public static IDXDownloader dxDownloader = new HttpDownloader();
    static IDXConfigInterface dxConfigInterface;
    static IDXV4Protocol idxv4Protocol;
    static IDXWebImageInterface webImageInterface;
    static final DXLongSparseArray<IDXBuilderWidgetNode> widgetMap = new DXLongSparseArray<>();
    static final DXLongSparseArray<IDXDataParser> dataParserMap = new DXLongSparseArray<>();
    static final DXLongSparseArray<IDXEventHandler> eventHandlerMap = new DXLongSparseArray<>();

    /**
     * Synchronized on the class, so concurrent init calls don't interleave; a null config changes
     * nothing. isDebug is always overwritten. Each interface is replaced only when the config
     * gives a non-null one, so a second init that omits one keeps the first one's value. The maps
     * are added to with putAll and never cleared here.
     */
    static synchronized void init(DXGlobalInitConfig config) {
        if (config == null) {
            return;
        }
        isDebug = config.debug;
        if (config.dxDownloader != null) {
            dxDownloader = config.dxDownloader;
        }
        if (config.dxConfigInterface != null) {
            dxConfigInterface = config.dxConfigInterface;
        }
        if (config.idxv4Protocol != null) {
            idxv4Protocol = config.idxv4Protocol;
        }
        if (config.webImageInterface != null) {
            webImageInterface = config.webImageInterface;
        }
        widgetMap.putAll(config.dxWidgetMap);
        dataParserMap.putAll(config.dxDataParserMap);
        eventHandlerMap.putAll(config.dxEventHandlerMap);
    }

    public static IDXV4Protocol getIdxv4Protocol() {
        return idxv4Protocol;
    }

    public static IDXConfigInterface getDxConfigInterface() {
        return dxConfigInterface;
    }

    public static IDXWebImageInterface getWebImageInterface() {
        return webImageInterface;
    }
}
