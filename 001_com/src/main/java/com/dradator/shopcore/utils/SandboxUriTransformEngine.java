/*
 * Plugs into the picture library's URI-to-file step. It copies the source into the app sandbox and
 * gives the callback the original path as key and the copy's path as value. The copy runs within
 * this call, and nothing happens if the callback is null.
 */
package com.dradator.shopcore.utils;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

public final class SandboxUriTransformEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        if (call != null) {
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
        }
    }
}
