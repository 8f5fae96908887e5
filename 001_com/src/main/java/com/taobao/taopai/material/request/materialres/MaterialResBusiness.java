/*
 * Fetches a material in two steps. request asks for its detail, and on success requestMaterialFile
 * fetches its file and gets back an unzip path. A MaterialResource is then built from the detail
 * fields, that path and the JSON path found inside it. Progress, results and failures reach
 * IMaterialResListener through UIPoster.post. The directory scan runs on AsyncTask's thread pool.
 * Only the file step records success and failure stats.
 */
package com.taobao.taopai.material.request.materialres;

import android.os.AsyncTask;

import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailBusiness;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileBusiness;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.material.stat.MaterialUtHelper;
import com.taobao.taopai.thread.UIPoster;

public class MaterialResBusiness {

    private void requestMaterialFile(String bizLine, final MaterialDetail detail, int tid, int version,
                                     final IMaterialResListener listener) {
        // tid travels as a string, and the detail's modified time goes into the file request.
        final MaterialFileParams params = new MaterialFileParams(bizLine, detail.getMaterialType(), version, String.valueOf(tid),
                detail.getResourceUrl(), detail.getModifiedTime());
        IMaterialFileListener listener1 = new IMaterialFileListener() {
            @Override
            public void onFail(String model, final String errorCode, final String errorMsg) {
                // The model argument is dropped, and only the code and message reach the caller.
                UIPoster.post(() -> listener.onFail(errorCode, errorMsg));
                MaterialUtHelper.statFail(params.getBizLine(), "res", errorCode);
            }

            @Override
            public void onProgress(String model, final int precent) {
                UIPoster.post(() -> listener.onProgress(precent));
            }

            @Override
            public void onSuccess(String model, final String unZipPath) {
                // getJsonPath lists the directory on disk, so the scan runs off the callback's
                // thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        MaterialResource materialResource = new MaterialResource();
                        materialResource.setName(detail.getName());
                        materialResource.setCreatorName(detail.getCreatorName());
                        materialResource.setLogoUrl(detail.getLogoUrl());
                        materialResource.setMaterialType(detail.getMaterialType());
                        materialResource.setModifiedTime(detail.getModifiedTime());
                        materialResource.setTid(detail.getTid());
                        materialResource.setDirPath(unZipPath);
                        // An empty string here means no material.json or config.json was found,
                        // but the resource is still delivered.
                        String jsonPath = MaterialPathHelper.getJsonPath(unZipPath);
                        materialResource.setMaterialJsonPath(jsonPath);
                        UIPoster.post(() -> listener.onSuccess(materialResource));
                    }
                });
                // Recorded once the file step reports success, without waiting for the background
                // task to finish.
                MaterialUtHelper.statSuccessFromNet(params.getBizLine(), "res");
            }
        };
        new MaterialFileBusiness(params, listener1).getMaterialFile();
    }

    /**
     * bizLine, tid and version from the detail params are reused for the file request.
     */
    public void request(MaterialDetailParams params, final IMaterialResListener listener) {
        IMaterialDetailListener detailListener = new IMaterialDetailListener() {
            @Override
            public void onSuccess(MaterialDetail materialDetail) {
                requestMaterialFile(params.getBizLine(), materialDetail, params.getTid(), params.getVersion(), listener);
            }

            @Override
            public void onFail(final String errorCode, final String errMsg) {
                // Detail failures go straight to the listener with no fail stat, unlike file
                // failures.
                UIPoster.post(() -> listener.onFail(errorCode, errMsg));
            }
        };
        new MaterialDetailBusiness(params, detailListener).request();
    }
}
