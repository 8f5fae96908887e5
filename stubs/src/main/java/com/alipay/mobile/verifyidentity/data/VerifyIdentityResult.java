/* Stand-in for the Alipay identity-check SDK (com.alipay.mobile.verifyidentity.data): the result of a check. */
package com.alipay.mobile.verifyidentity.data;

/** The result of an identity check, as handed to a callback. */
public class VerifyIdentityResult {
}
