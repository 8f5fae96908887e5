/* Stand-in for the video SDK's document values (com.taobao.tixel.dom.value): a number with a unit. See README. */
package com.taobao.tixel.dom.value;

import java.io.Serializable;

/**
 * A float with a unit type (4: share of the view-box width, 5: of its height, 0: plain).
 */
public class UnitFloat implements Serializable {
    public float value;
    public int type;

    public UnitFloat() {
    }

    public UnitFloat(float value, int type) {
        this.value = value;
        this.type = type;
    }
}
