package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * The music whose listen and download addresses are asked for: its id and vendor.
 */
public class MusicUrlParams extends BaseMaterialParams {

    private final String id;
    private final int vendorType;

    public MusicUrlParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public int getVendorType() {
        return vendorType;
    }
}
