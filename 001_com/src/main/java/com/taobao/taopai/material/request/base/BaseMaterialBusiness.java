package com.taobao.taopai.material.request.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.stat.MaterialUtHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A material server request. {@link #request()} answers from the request's cache file when the
 * params allow a cached answer and the file is young enough (params' cache time in seconds; 0: any
 * age), else asks the server ({@link #requestNet()}). A subclass stores good answers with
 * {@link #saveCache}. Params without a business line or scene get those the material center was
 * set up with. Every answer is counted (UT) under the request's key.
 */
public abstract class BaseMaterialBusiness<T> implements IRemoteBaseListener {

    protected final BaseMaterialParams mBaseParams;

    public BaseMaterialBusiness(BaseMaterialParams params) {
        mBaseParams = params;
        if (params.getBizLine() == null) {
            params.setBizLine(MaterialCenter.getBizLine());
        }
        if (params.getBizScene() == null) {
            params.setBizScene(MaterialCenter.getBizScene());
        }
    }

    /** The cache file of this request's answer; null: never cached. */
    protected abstract String getCacheFilePath();

    protected abstract T parseCacheData(String cache);

    protected abstract void handleCacheLoaded(T data);

    protected abstract String getUtRequestKey();

    public abstract void requestNet();

    public abstract void cancel();

    public void request() {
        if (mBaseParams.isUseCache()) {
            T cached = loadCache();
            if (cached != null) {
                MaterialUtHelper.statSuccessFromCache(getUtRequestKey(), getUtRequestKey());
                handleCacheLoaded(cached);
                return;
            }
        }
        requestNet();
    }

    private T loadCache() {
        String path = getCacheFilePath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        long maxAgeMs = mBaseParams.getCacheTime() * 1000L;
        if (maxAgeMs > 0 && System.currentTimeMillis() - file.lastModified() > maxAgeMs) {
            return null;
        }
        try {
            return parseCacheData(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Keeps the answer in the request's cache file (if it has one). */
    protected void saveCache(T data) {
        String path = getCacheFilePath();
        if (TextUtils.isEmpty(path) || data == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object requestContext) {
        MaterialUtHelper.statSuccessFromNet(getUtRequestKey(), getUtRequestKey());
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        MaterialUtHelper.statFail(getUtRequestKey(), getUtRequestKey(), response == null ? null : response.getRetCode());
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        MaterialUtHelper.statFail(getUtRequestKey(), getUtRequestKey(), response == null ? null : response.getRetCode());
    }
}
