/*
 * Turns a material id into a ready package as one RxJava stream. The detail request's single
 * result is flat-mapped into a download stream built around ResFileDownloader's callbacks. The
 * listener passes those callbacks to the emitter, so progress pairs carry no resource and only the
 * last pair carries one.
 */
package com.taobao.taopai2.material.res;

import android.util.Pair;

import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai2.material.MaterialDataServer;
import com.taobao.taopai2.material.materialdetail.DetailRequestParams;
import com.taobao.taopai2.material.materialdetail.MaterialDetailBean;
import com.taobao.taopai2.material.request.ResponseDataException;

import io.reactivex.Observable;

/**
 * Makes a material ready: asks the server for its description, then fetches its package
 * (ResFileDownloader). Emits (percent, null) while the package downloads, then (100, resource)
 * and completes; fails with the server's or the download's error.
 */
public class MaterialResFetcher {

    private final long mMaterialId;
    private final MaterialDataServer mServer;

    public MaterialResFetcher(long materialId, MaterialDataServer server) {
        mMaterialId = materialId;
        mServer = server;
    }

    /**
     * The package download starts only after the detail arrives, because its address is the
     * detail's resourceUrl; a failed detail request ends the stream before any download.
     */
    public Observable<Pair<Integer, MaterialResource>> toObservable() {
        return mServer.getMaterialDetail(mMaterialId).toObservable().flatMap(this::fetchFile);
    }

    private Observable<Pair<Integer, MaterialResource>> fetchFile(MaterialDetailBean detail) {
        return Observable.create(emitter -> {
            // fillBaseParam supplies only the business line and client version for the file
            // request; the id comes from this fetcher and the address from the detail.
            DetailRequestParams base = new DetailRequestParams(mMaterialId);
            mServer.fillBaseParam(base);
            MaterialFileParams fileParams = new MaterialFileParams();
            fileParams.bizLine = base.bizLine;
            fileParams.clientVer = base.clientVer;
            fileParams.id = mMaterialId;
            fileParams.url = detail.resourceUrl;
            new ResFileDownloader(fileParams, new IMaterialFileListener() {
                @Override
                public void onFail(String materialId, String resourceUrl, String errMsg) {
                    // tryOnError, unlike onError, drops the error instead of reporting it as
                    // undeliverable when the subscriber has already disposed.
                    emitter.tryOnError(new ResponseDataException(materialId, errMsg));
                }

                @Override
                public void onProgress(String resourceUrl, int process) {
                    emitter.onNext(new Pair<>(process, null));
                }

                @Override
                public void onSuccess(String materialId, String materialFile) {
                    MaterialResource resource = new MaterialResource();
                    resource.detail = detail;
                    resource.dirPath = materialFile;
                    // The last pair is always (100, resource), whatever the last progress value
                    // was, so a subscriber can tell the end by the non-null second value.
                    emitter.onNext(new Pair<>(100, resource));
                    emitter.onComplete();
                }
            }).downloadMaterialFile();
        });
    }
}
