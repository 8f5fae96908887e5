/*
 * Carries an uploader TaskError as an IOException, keeping the error and the file type it came
 * from; the one-argument form uses -1, matching TYPE_UNKNOWN.
 */
package com.taobao.taopai.business.module.upload;

import com.uploader.export.TaskError;

import java.io.IOException;

public class UploaderTaskException extends IOException {
    public final TaskError error;
    public int type;

    public UploaderTaskException(TaskError error) {
        this(error, -1);
    }

    public UploaderTaskException(TaskError error, int fileType) {
        super(error.c);
        this.error = error;
        this.type = fileType;
    }
}
