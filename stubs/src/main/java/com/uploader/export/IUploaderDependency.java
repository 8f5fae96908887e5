/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

/** What the upload SDK is given at start-up. */
public interface IUploaderDependency {
    IUploaderEnvironment getEnvironment();
}
