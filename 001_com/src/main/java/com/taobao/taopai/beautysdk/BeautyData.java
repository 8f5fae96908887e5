/*
 * Holds three float beauty settings and an enabled flag, which can be written directly, set by
 * index through setValueByIndex, or reset by init to 30 each; the getters expose the fields under
 * names that differ from the field names.
 */
package com.taobao.taopai.beautysdk;

import java.io.Serializable;

public class BeautyData implements Serializable {

    public float skinBeauty;

    public float skinType;

    public float whitenTeeth;

    public boolean isEnabled;

    public float getSkinWhitening() {
        return skinType;
    }

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getTeethWhitening() {
        return whitenTeeth;
    }

    /**
     * Only indices 0, 15 and 16 map to fields; any other index leaves the object unchanged.
     */
    public void setValueByIndex(float value, int index) {
        switch (index)
        {
            case 0:
                this.skinBeauty = value;
                break;
            case 15:
                this.skinType = value;
                break;
            case 16:
                this.whitenTeeth = value;
                break;
            default:
                // ignore
        }
    }

    public void init() {
        this.skinBeauty = 30f;
        this.skinType = 30f;
        this.whitenTeeth = 30f;
    }

}
