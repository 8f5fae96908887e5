/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

/** What is known of one model: where it comes from and where its files are once fetched. */
public class ModelDownloadInfo {
    private static String sMusicPath;

    private final String modelId;
    private final String url;
    private String filePath;
    private String animationPath;

    public ModelDownloadInfo(String modelId, String url) {
        this.modelId = modelId;
        this.url = url;
    }

    public String getModelId() {
        return modelId;
    }

    /** The model file, or null while it is not fetched. */
    public String getFilePath() {
        return filePath;
    }

    /** The model's animation file, or null while it is not fetched. */
    public String getAnimationPath() {
        return animationPath;
    }

    /** The activity's music file, or null while none is fetched. */
    public static String getMusicPath() {
        return sMusicPath;
    }
}
