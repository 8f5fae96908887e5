/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

import java.util.Map;

/** A file to upload, as the caller describes it. */
public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
