package com.taobao.tixel.graphics.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the colour primaries (ISO/IEC 23001-8 ColourPrimaries: 1 BT.709, 2 unspecified, 5 BT.470BG, 6 BT.601, 9 BT.2020).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ColorPrimaries {
}
