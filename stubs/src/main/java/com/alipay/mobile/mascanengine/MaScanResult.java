/* Stand-in for the mPaaS code engine (com.alipay.mobile.mascanengine.*): results and callbacks; pictures decoded with ZXing. See README. */
package com.alipay.mobile.mascanengine;

import android.graphics.Rect;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/** One code found: its text, where it lies and the size of the image it was found in. */
public class MaScanResult extends BQCScanResult {
    public String text;
    public Rect rect;
    public int imageWidth;
    public int imageHeight;
}
