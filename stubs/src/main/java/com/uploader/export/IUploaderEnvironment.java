/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.export;

/** Who uploads, and to which environment. */
public interface IUploaderEnvironment {
    int getEnvironment();

    String getUserId();
}
