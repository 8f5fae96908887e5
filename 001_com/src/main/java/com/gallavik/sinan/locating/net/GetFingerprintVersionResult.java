package com.gallavik.sinan.locating.net;

import com.taobao.shoppingstreets.net.result.BaseResult;

/**
 * Holds one parsed fingerprint-version reply: mall id, version, and the server's path as url.
 */
public class GetFingerprintVersionResult extends BaseResult {
    public boolean success;
    public String mallId;
    public int version;
    public String url;
}
