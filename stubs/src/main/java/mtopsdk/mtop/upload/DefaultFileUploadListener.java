/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): a file is kept in the upload stand-in's folder (system property upload.folder); with none, uploads fail. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/** A listener that does nothing; callers override what they need. */
public class DefaultFileUploadListener implements FileUploadBaseListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish(UploadFileInfo fileInfo, String fileUrl) {
    }

    @Override
    public void onFinish(String fileUrl) {
    }

    @Override
    public void onError(String errCode, String errMsg) {
    }

    @Override
    public void onError(String errType, String errCode, String errMsg) {
    }
}
