/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.export;

/** Why an upload failed: a = code, b = sub code, c = message. */
public class TaskError {
    public String a;
    public String b;
    public String c;

    public TaskError(String code, String subCode, String info) {
        this.a = code;
        this.b = subCode;
        this.c = info;
    }

    @Override
    public String toString() {
        return "TaskError [code=" + a + ", subcode=" + b + ", info=" + c + "]";
    }
}
