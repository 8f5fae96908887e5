/* Stand-in for the security SDK's checked exception (com.alipay.alipaysecuritysdk.common.exception.APSecException). See README. */
package com.alipay.alipaysecuritysdk.common.exception;

/** A failure of the security SDK, with its error code. */
public class APSecException extends Exception {
}
