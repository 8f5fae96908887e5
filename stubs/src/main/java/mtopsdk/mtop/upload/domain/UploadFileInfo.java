/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): uploads go nowhere and fail. */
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

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    public boolean isValid() {
        return filePath != null && !filePath.isEmpty() && bizCode != null && !bizCode.isEmpty();
    }

    @Override
    public String toString() {
        return "UploadFileInfo [filePath=" + filePath + ", bizCode=" + bizCode + "]";
    }
}
