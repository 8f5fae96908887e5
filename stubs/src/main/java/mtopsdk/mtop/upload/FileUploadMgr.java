/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): uploads go nowhere and fail. */
package mtopsdk.mtop.upload;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Takes upload tasks. There is no upload server: each task's listener hears onStart and then onError(ERR_TYPE, ERR_CODE, message) on the main thread, the
 * failure the callers already handle.
 */
public final class FileUploadMgr {

    public static final String ERR_TYPE = "NETWORK_ERROR";
    public static final String ERR_CODE = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERR_MSG = "no upload server";

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    private FileUploadMgr() {
    }

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener, boolean isAsync) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            listener.onError(ERR_TYPE, ERR_CODE, ERR_MSG);
        });
    }
}
