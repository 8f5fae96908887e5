/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderEnvironment;

/** The upload environment: the context and environment given; no user until a subclass says one. */
public class UploaderEnvironmentImpl2 implements IUploaderEnvironment {

    protected final Context context;
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this(context, 0);
    }

    public UploaderEnvironmentImpl2(Context context, int environment) {
        this.context = context;
        this.environment = environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /** The same as setEnvironment. */
    public void a(int environment) {
        setEnvironment(environment);
    }

    @Override
    public int getEnvironment() {
        return environment;
    }

    @Override
    public String getUserId() {
        return null;
    }
}
