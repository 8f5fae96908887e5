package com.taobao.android.xsearchplugin.unidata.utverify;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;

/** A listener for verify reports whose answer nobody reads. */
public class EmptyResultListener implements HttpUtil.ResultListener {

    @Override
    public void onSuccess(@NonNull NetResult result) {
    }
}
