package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;

/** Gets the data of a page that is rendered ahead (NSR). */
public interface INSRDataHandler {
    void getData(String pageUrl, IDataCallback<IDataHandler.Response> callback);
}
