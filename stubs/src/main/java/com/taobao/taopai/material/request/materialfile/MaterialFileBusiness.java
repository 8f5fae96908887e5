/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialfile): fetches a material's package, from its unpacked folder if that is newer than the material. See README. */
package com.taobao.taopai.material.request.materialfile;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.PathConfig;

import java.io.File;

/**
 * Hands the package's folder to the listener when it was unpacked after the material's last
 * change; else downloads and unpacks it again (MaterialDownloadTask).
 */
public class MaterialFileBusiness {

    private final MaterialFileParams mParams;
    private final IMaterialFileListener mListener;

    public MaterialFileBusiness(MaterialFileParams params, IMaterialFileListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void getMaterialFile() {
        File dir = new File(PathConfig.getMaterialFileCachePath(mParams.getTid(), mParams.getClientVersion()));
        String[] names = dir.list();
        if (mParams.isUseCache() && names != null && names.length > 0 && dir.lastModified() >= mParams.getModifiedTime()) {
            new Handler(Looper.getMainLooper()).post(() -> mListener.onSuccess(mParams.getTid(), dir.getAbsolutePath()));
            return;
        }
        new MaterialDownloadTask(mListener).start(mParams.getBizLine(), mParams.getTid(), mParams.getResourceUrl(),
                mParams.getClientVersion());
    }
}
