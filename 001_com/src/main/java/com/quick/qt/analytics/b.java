/* Part of the tracking SDK the app bundles (com.quick.qt.analytics), written from QtTrackAgent: the SDK's config handle. See README. */
package com.quick.qt.analytics;

/** The tracking SDK's config handle, as MobclickAgent hands it out. */
public class b {
}
