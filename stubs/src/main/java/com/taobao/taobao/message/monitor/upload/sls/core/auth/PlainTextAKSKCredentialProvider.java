/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls.core.auth;

/** An access key id and secret. */
public class PlainTextAKSKCredentialProvider {
    private final String mAccessKeyId;
    private final String mAccessKeySecret;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
    }
}
