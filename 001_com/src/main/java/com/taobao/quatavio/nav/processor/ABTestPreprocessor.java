/*
 * Before a navigation goes ahead, swaps the Intent's data URI for the URL that
 * ABTestUtil.getABTestUrl maps it to.
 */
package com.taobao.quatavio.nav.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.utils.ABTestUtil;
import com.taobao.quatavio.utils.MJLogUtil;

public class ABTestPreprocessor implements Nav.NavPreprocessor {

    private static final String TAG = "UTABTest";

    @Override
    public boolean beforeNavTo(Intent intent) {
        // Any Throwable is logged and dropped, and true is returned on every path, so navigation
        // is never blocked here.
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriStr = uri.toString();
                String tmpUrl = ABTestUtil.getABTestUrl(uriStr);
                // An empty result, or one equal to the original string, leaves the Intent
                // untouched.
                if(!TextUtils.isEmpty(tmpUrl) && !TextUtils.equals(tmpUrl, uriStr)){
                    intent.setData(Uri.parse(tmpUrl));
                }
            }
        }catch (Throwable e){
            MJLogUtil.logE(TAG, e.toString());
        }
        return true;
    }
}
