/* Stand-in for the security SDK configuration (com.alipay.alipaysecuritysdk.common.config). See README. */
package com.alipay.alipaysecuritysdk.common.config;


/** Settings of the security SDK for one scene: its region, mode and extra name/value settings. */
public class Configuration {
}
