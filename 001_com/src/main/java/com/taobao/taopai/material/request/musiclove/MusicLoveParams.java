package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * The music to mark as liked: its id and the vendor it comes from.
 */
public class MusicLoveParams extends BaseMaterialParams {

    private final String id;
    private final int vendorType;

    public MusicLoveParams(String id, int vendorType) {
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
