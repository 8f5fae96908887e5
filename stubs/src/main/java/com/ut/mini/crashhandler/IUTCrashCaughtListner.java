/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini.crashhandler;


/** Asked for extra fields when a crash is caught. */
public interface IUTCrashCaughtListner {
}
