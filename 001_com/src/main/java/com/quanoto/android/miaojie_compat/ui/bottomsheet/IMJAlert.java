/*
 * Shared contract of both bottom sheets, so callers can show or dismiss either one.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

public interface IMJAlert {
    void show();

    void dismiss();
}
