/*
 * Adapts the player's file upload interface to FileUploadMgr. The "filePath" and "bizcode" entries
 * of dataMap fill an UploadFileInfo. That info is queued together with a listener that forwards
 * completion and failure to the caller's IDWFileUploadListener.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWFileUploadAdapter;
import com.taobao.avplayer.common.IDWFileUploadListener;

import java.util.Map;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DWFileUploadAdapter implements IDWFileUploadAdapter {
    @Override
    public void upload(Map<String, String> dataMap, final IDWFileUploadListener fileUploadListener) {
        // A null map drops the request silently, so the caller's listener never gets a callback.
        if (dataMap == null)
            return;
        final UploadFileInfo fileInfo = new UploadFileInfo();
        fileInfo.setFilePath(dataMap.get("filePath"));
        fileInfo.setBizCode(dataMap.get("bizcode"));
        DefaultFileUploadListener listener = new DefaultFileUploadListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, String fileUrl) {
                super.onFinish(uploadFileInfo, fileUrl);
                // On success the caller gets the uploaded file's local path and the returned file
                // url.
                fileUploadListener.onSuccess(uploadFileInfo.getFilePath(), fileUrl);
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onError(String code, String msg, String data) {
                super.onError(code, msg, data);
                // On error only the local path is forwarded; the code, message and data go to the
                // superclass but not to the caller.
                fileUploadListener.onError(fileInfo.getFilePath());
            }
        };
        FileUploadMgr.getInstance().addTask(fileInfo, listener, false);
    }
}
