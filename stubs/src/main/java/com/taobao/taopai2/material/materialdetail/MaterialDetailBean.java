/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialdetail): one material (effect, sticker) as the server describes it. See README. */
package com.taobao.taopai2.material.materialdetail;

import java.io.Serializable;

/**
 * A material: its id, name, logo, type, the address of its zip package and when it was last
 * changed (ms).
 */
public class MaterialDetailBean implements Serializable {

    public String resourceUrl;
}
