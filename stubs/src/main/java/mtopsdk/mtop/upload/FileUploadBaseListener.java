/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): a file is kept in the upload stand-in's folder (system property upload.folder); with none, uploads fail. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/** Hears how an upload goes. */
public interface FileUploadBaseListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(UploadFileInfo fileInfo, String fileUrl);

    void onFinish(String fileUrl);

    void onError(String errCode, String errMsg);

    void onError(String errType, String errCode, String errMsg);
}
