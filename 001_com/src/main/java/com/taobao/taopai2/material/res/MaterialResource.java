package com.taobao.taopai2.material.res;

import com.taobao.taopai2.material.materialdetail.MaterialDetailBean;

/**
 * A material (effect, sticker) made ready on the device: its description and the folder its
 * package is unpacked in.
 */
public class MaterialResource {

    public MaterialDetailBean detail;
    public String dirPath;
}
