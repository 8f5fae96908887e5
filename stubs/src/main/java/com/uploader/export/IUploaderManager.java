/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

import android.os.Handler;

/** Takes uploads. */
public interface IUploaderManager {
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
