/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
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
