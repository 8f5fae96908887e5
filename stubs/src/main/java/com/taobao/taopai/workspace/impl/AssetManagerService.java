/* Stand-in for the video SDK's asset manager service (com.taobao.taopai.workspace.impl): the workspace asset store; plain. */
package com.taobao.taopai.workspace.impl;

import android.content.Context;
import android.os.Binder;

/**
 * The asset manager bound through the service host. Plain: a binder that serves no assets.
 */
public class AssetManagerService extends Binder {

    private final Context context;

    public AssetManagerService(Context context) {
        this.context = context;
    }
}
