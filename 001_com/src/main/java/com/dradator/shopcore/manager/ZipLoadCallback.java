/*
 * Receives the sqbuyer_www_package config that ConfigLoadTask requested. It passes the package URL
 * and the resource version given at construction to PagesManager.loadZip.
 */
package com.dradator.shopcore.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.Debug;

import app.network.ApiCallback;

public final class ZipLoadCallback extends ApiCallback {

    public ZipLoadCallback(Context context, int resVersion) {
        super(context);
        this.resVersion = resVersion;
    }

    @Override
    public final TypeReference<BusinessConfigModel> getTypeReference() {
        return new ZipConfigTypeReference();
    }

    @Override
    public final void onNext(Object obj) {
        BusinessConfigModel businessConfigModel = (BusinessConfigModel) obj;
        // A missing configs object or an empty package URL ends here without loading anything.
        if (businessConfigModel.configs != null && !TextUtils.isEmpty(businessConfigModel.configs.sqbuyer_www_package)) {
            String packageUrl = businessConfigModel.configs.sqbuyer_www_package;
            if (Debug.Companion.isDebug() == 1) {
                // replace swaps every ".zip" substring, so pkg.zip becomes pkg_debug.zip.
                packageUrl = packageUrl.replace(".zip", "_debug.zip");
            }
            PagesManager.getInstance().loadZip(packageUrl, this.resVersion);
        }
    }

    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
    }

    /**
     * Fixed at construction by ConfigLoadTask; it is not read from the response.
     */
    public final int resVersion;
}
