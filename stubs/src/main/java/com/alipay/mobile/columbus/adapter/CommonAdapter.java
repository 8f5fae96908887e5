/* Stand-in for the Columbus survey SDK's host adapter (com.alipay.mobile.columbus.adapter): the app tells the SDK its top page through it. */
package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/** What the host app gives the survey SDK: the page on top, or null when none is shown. */
public interface CommonAdapter {

    Activity getTopActivity();
}
