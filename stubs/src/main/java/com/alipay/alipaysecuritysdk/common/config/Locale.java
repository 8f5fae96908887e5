/* Stand-in for the security SDK configuration (com.alipay.alipaysecuritysdk.common.config). See README. */
package com.alipay.alipaysecuritysdk.common.config;

/** The data region the security SDK reports to. */
public enum Locale {
    CN,
    SEA,
    US,
    EU
}
