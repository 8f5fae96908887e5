/*
 * Replaces the base scan action with one that only shows a toast.
 */
package com.alibaba.ariver.module;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.triver.basic.scan.ScanBridgeExtension;
import com.taobao.quatavio.utils.ViewUtil;

public class TBScanBridgeExtension extends ScanBridgeExtension {
    @Override
    public void scan(App app,
                     String type,
                     BridgeCallback callback) {
        // The callback is never invoked, so the caller receives no scan result.
        ViewUtil.showToast("scan");
    }
}
