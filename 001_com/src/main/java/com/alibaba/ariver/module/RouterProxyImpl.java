/*
 * Routes mini-app requests to open a URL to the host's navigation utility.
 */
package com.alibaba.ariver.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.quatavio.nav.NavUtil;

public class RouterProxyImpl implements IRouterProxy{
    @Override
    public void openURL(Context context, Page page, String url, Bundle bundle, Bundle bundle1) {
        // Only the first bundle is forwarded, and the page and second bundle are dropped; the
        // new-task flag allows non-Activity contexts.
        NavUtil.startWithUrl(context, url, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
