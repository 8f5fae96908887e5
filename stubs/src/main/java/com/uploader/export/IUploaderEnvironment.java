/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

/** Who uploads, and to which environment. */
public interface IUploaderEnvironment {
    int getEnvironment();

    String getUserId();
}
