/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

/** Base of the results scan engines give. */
public class BQCScanResult {
}
