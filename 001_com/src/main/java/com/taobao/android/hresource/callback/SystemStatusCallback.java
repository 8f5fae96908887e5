/*
 * Single-method callback that receives a reported SystemStatus object.
 */
package com.taobao.android.hresource.callback;

import com.taobao.android.hresource.model.SystemStatus;

public interface SystemStatusCallback {
    void onReportStatus(SystemStatus systemStatus);
}
