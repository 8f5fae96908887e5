/*
 * Carries the app-wide setup into DXGlobalCenter.init. A Builder collects each value through
 * chained calls, and build hands the Builder to the private constructor, which copies every field
 * once into final fields. Values never set stay null, or false for debug. init treats a null
 * interface or downloader as "keep the current one".
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.IDXConfigInterface;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.download.IDXDownloader;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.android.dxv4common.v4protocol.IDXV4Protocol;

/**
 * What DinamicX is set up with once for the app: global widgets, expression functions, event
 * handlers, the image loader, the downloader and the config source.
 */
public class DXGlobalInitConfig {

    final boolean debug;
    final DXLongSparseArray<IDXBuilderWidgetNode> dxWidgetMap;
    final DXLongSparseArray<IDXDataParser> dxDataParserMap;
    final DXLongSparseArray<IDXEventHandler> dxEventHandlerMap;
    final IDXConfigInterface dxConfigInterface;
    final IDXV4Protocol idxv4Protocol;
    final IDXWebImageInterface webImageInterface;
    final IDXDownloader dxDownloader;

    /**
     * Private, so instances come only from Builder.build. The maps are kept by reference, so
     * changes the caller makes to them after build are still seen when init reads them.
     */
    private DXGlobalInitConfig(Builder b) {
        debug = b.debug;
        dxWidgetMap = b.dxWidgetMap;
        dxDataParserMap = b.dxDataParserMap;
        dxEventHandlerMap = b.dxEventHandlerMap;
        dxConfigInterface = b.dxConfigInterface;
        idxv4Protocol = b.idxv4Protocol;
        webImageInterface = b.webImageInterface;
        dxDownloader = b.dxDownloader;
    }

    /**
     * Each setter stores its value and returns this, so calls chain. Calling a setter twice keeps
     * the last value.
     */
    public static class Builder {
        private boolean debug;
        private DXLongSparseArray<IDXBuilderWidgetNode> dxWidgetMap;
        private DXLongSparseArray<IDXDataParser> dxDataParserMap;
        private DXLongSparseArray<IDXEventHandler> dxEventHandlerMap;
        private IDXConfigInterface dxConfigInterface;
        private IDXV4Protocol idxv4Protocol;
        private IDXWebImageInterface webImageInterface;
        private IDXDownloader dxDownloader;

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withDxWidgetMap(DXLongSparseArray<IDXBuilderWidgetNode> map) {
            dxWidgetMap = map;
            return this;
        }

        public Builder withDxDataParserMap(DXLongSparseArray<IDXDataParser> map) {
            dxDataParserMap = map;
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<IDXEventHandler> map) {
            dxEventHandlerMap = map;
            return this;
        }

        /** (Spelled as the callers spell it.) */
        public Builder widthDXConfigInterface(IDXConfigInterface configInterface) {
            dxConfigInterface = configInterface;
            return this;
        }

        public Builder withIdxv4Protocol(IDXV4Protocol protocol) {
            idxv4Protocol = protocol;
            return this;
        }

        public Builder withWebImageInterface(IDXWebImageInterface imageInterface) {
            webImageInterface = imageInterface;
            return this;
        }

        public Builder withDxDownloader(IDXDownloader downloader) {
            dxDownloader = downloader;
            return this;
        }

        /**
         * Each call makes a new config from the Builder's current values, so one Builder can
         * produce several configs. Setters called after build don't affect configs already built,
         * since the constructor copies the fields.
         */
        public DXGlobalInitConfig build() {
            return new DXGlobalInitConfig(this);
        }
    }
}
