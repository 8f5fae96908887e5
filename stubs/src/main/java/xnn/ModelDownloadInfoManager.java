/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

import java.util.HashMap;
import java.util.Map;

/** The models asked for, by id. */
public class ModelDownloadInfoManager {
    private static final ModelDownloadInfoManager INSTANCE = new ModelDownloadInfoManager();

    private final Map<String, ModelDownloadInfo> infos = new HashMap<>();

    private ModelDownloadInfoManager() {
    }

    public static ModelDownloadInfoManager getInstance() {
        return INSTANCE;
    }

    synchronized void put(ModelDownloadInfo info) {
        infos.put(info.getModelId(), info);
    }

    /** The info of the model; a model never asked for has one with no files. */
    public synchronized ModelDownloadInfo getDownloadInfo(String modelId) {
        ModelDownloadInfo info = infos.get(modelId);
        return info != null ? info : new ModelDownloadInfo(modelId, null);
    }
}
