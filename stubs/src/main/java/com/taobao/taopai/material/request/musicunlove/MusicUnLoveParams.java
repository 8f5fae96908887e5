/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.musicunlove): the music whose like is taken back. See README. */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * The music whose like is taken back: its id and vendor.
 */
public class MusicUnLoveParams extends BaseMaterialParams {

    private final String id;
    private final int vendorType;

    public MusicUnLoveParams(String id, int vendorType) {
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
