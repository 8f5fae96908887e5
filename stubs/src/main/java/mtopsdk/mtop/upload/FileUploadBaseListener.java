/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): uploads go nowhere and fail. */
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
