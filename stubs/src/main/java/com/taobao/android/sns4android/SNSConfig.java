/* Stand-in for the SNS auth SDK (com.taobao.android.sns4android.*): no third-party sign-in is available. See README. */
package com.taobao.android.sns4android;

/** The app's registration with one sign-in platform. */
public class SNSConfig {
    public SNSPlatform platform;
    public String app_id;
    public String pid;
    public String sign_type;
    public String target_id;
}
