/* Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.*): only the exceptions that upload callers declare. See README. */
package com.alibaba.sdk.android.oss;

/**
 * An upload failed on this side (network, file).
 */
public class ClientException extends Exception {
}
