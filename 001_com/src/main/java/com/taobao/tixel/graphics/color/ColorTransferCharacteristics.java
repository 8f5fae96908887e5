package com.taobao.tixel.graphics.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the transfer characteristics (ISO/IEC 23001-8: 1 and 6 SDR video, 2 unspecified, 8 linear, 16 PQ, 18 HLG).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ColorTransferCharacteristics {
}
