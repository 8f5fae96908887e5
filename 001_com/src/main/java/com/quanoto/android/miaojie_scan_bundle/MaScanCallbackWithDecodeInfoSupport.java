/*
 * Merges the decode-info listener and scan callback into one type for implementers.
 */
package com.quanoto.android.miaojie_scan_bundle;

import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;

interface MaScanCallbackWithDecodeInfoSupport extends IOnMaSDKDecodeInfo, MaScanCallback {
}
