/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderEnvironment;

/** What the upload SDK is given at start-up: the context and the environment. */
public class UploaderDependencyImpl implements IUploaderDependency {

    private final Context context;
    private final IUploaderEnvironment environment;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        this.context = context;
        this.environment = environment;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return environment;
    }
}
