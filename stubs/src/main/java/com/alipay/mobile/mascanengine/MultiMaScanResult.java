/* Stand-in for the mPaaS code engine (com.alipay.mobile.mascanengine.*): results and callbacks; pictures decoded with ZXing. See README. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/** All codes found in one frame or picture. */
public class MultiMaScanResult extends BQCScanResult {
    public MaScanResult[] maScanResults;
}
