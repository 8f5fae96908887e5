/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): a file is kept in the upload stand-in's folder (system property upload.folder); with none, uploads fail. */
package mtopsdk.mtop.upload.domain;

/** A file to upload and the business code it is filed under. */
public class UploadFileInfo {

    private String filePath;
    private String bizCode;
    private boolean useHttps;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    @Override
    public String toString() {
        return "UploadFileInfo [filePath=" + filePath + ", bizCode=" + bizCode + "]";
    }
}
