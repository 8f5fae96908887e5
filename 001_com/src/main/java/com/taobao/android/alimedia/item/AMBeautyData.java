/*
 * Holds two serializable beauty strengths, read back through getSmoothSkin for skinBeauty and
 * getSkinWhitening for grindingSkin; init sets them to 0.8 and 0.6.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;

@Deprecated
public class AMBeautyData implements Serializable {
    /**
     * "磨皮"
     */
    public float skinBeauty;
    /**
     * "美白"
     */
    public float grindingSkin;

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getSkinWhitening() {
        return grindingSkin;
    }

    public void init() {
        skinBeauty = 0.8f;
        grindingSkin = 0.6f;
    }
}
