/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini;

/** Marks a page's status. */
public enum UTPageStatus {
    UT_H5_IN_WebView
}
