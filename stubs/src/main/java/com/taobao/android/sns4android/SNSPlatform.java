/* Stand-in for the SNS auth SDK (com.taobao.android.sns4android.*): no third-party sign-in is available. See README. */
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_ALIPAY,
    PLATFORM_TAOBAO,
    PLATFORM_WEIXIN,
    PLATFORM_QQ,
    PLATFORM_WEIBO
}
