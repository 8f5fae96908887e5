/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

import java.util.Map;

/** What a finished upload gives back: the file's url, the business reply and the result fields. */
public interface ITaskResult {
    String getFileUrl();

    String getBizResult();

    Map<String, String> getResult();
}
