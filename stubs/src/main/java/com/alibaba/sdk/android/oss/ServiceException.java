/* Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.*): only the exceptions that upload callers declare. See README. */
package com.alibaba.sdk.android.oss;

/**
 * The storage service refused an upload.
 */
public class ServiceException extends Exception {
}
