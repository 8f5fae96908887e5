/* Stand-in for the mobile security SDK's log uploader (com.alipay.security.mobile.module.http.v2.IUploadV2). See README. */
package com.alipay.security.mobile.module.http.v2;

/** Sends a packed log to the log server; true when the server took it. */
public interface IUploadV2 {
    boolean logCollect(String log);
}
