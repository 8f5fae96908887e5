/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini.core.sign;

/** Signs the tracker's uploads; the stand-in uploads nothing. */
public interface IUTRequestAuthentication {
}
