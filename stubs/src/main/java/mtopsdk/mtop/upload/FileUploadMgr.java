/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): a file is kept in the upload stand-in's folder (system property upload.folder); with none, uploads fail. */
package mtopsdk.mtop.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.uploader.export.UploaderCreator;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Takes upload tasks and does the upload server's part as {@link UploaderCreator} does: each task's
 * listener hears onStart on the main thread, then, with the folder that the system property
 * {@code upload.folder} names, onFinish(fileInfo, the {@code file://} address of the file's copy
 * there); with no such folder (or when the copy fails) onError(ERR_TYPE, ERR_CODE, message), the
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
            String url;
            try {
                url = Uri.fromFile(UploaderCreator.keep(fileInfo.getFilePath())).toString();
            } catch (Exception e) {
                listener.onError(ERR_TYPE, ERR_CODE, e.getMessage());
                return;
            }
            listener.onFinish(fileInfo, url);
        });
    }
}
