/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.file;

/** Hears how a file upload ended. */
public interface FileUploadListener {
    void onError(String fileName, String spmCode, String errorMessage);

    void onSucess(String fileName, String tfsPath);
}
