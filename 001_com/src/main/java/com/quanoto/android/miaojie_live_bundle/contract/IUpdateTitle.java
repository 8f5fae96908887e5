/*
 * Lets a component set a new Drawable as the title background.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

import android.graphics.drawable.Drawable;

public interface IUpdateTitle {
    void updateTitleBackground(Drawable drawable);
}
