/* Stand-in for the page debugging kit (com.alibaba.android.hdk.ext): keeps what pages report. See README. */
package com.alibaba.android.hdk.ext;

/** Hears a page's popup open and close. */
public interface PopupWindowListener {
    void onPopupShow();

    void onPopupHide();
}
