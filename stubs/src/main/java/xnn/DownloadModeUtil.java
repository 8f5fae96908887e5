/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

/** Asks for a model. The stand-in engine cannot run models, so the request is recorded and nothing is fetched. */
public class DownloadModeUtil {
    public static void downloadModel(String url, String modelId) {
        if (modelId == null) {
            return;
        }
        ModelDownloadInfoManager.getInstance().put(new ModelDownloadInfo(modelId, url));
    }
}
