package com.dradator.shopcore.utils;

import java.io.Serializable;

/** Told the (zero-based) index of the page a gallery moved to; travels inside the gallery's arguments. */
public interface PageChangeCallback extends Serializable {
    void onPageSelected(int position);
}
