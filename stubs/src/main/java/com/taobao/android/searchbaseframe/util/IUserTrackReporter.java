/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.util;

import java.util.Map;

/** Reports tracking events to a verify session (for checking a page's tracking). */
public interface IUserTrackReporter {

    void beginUtVerify();

    void commitContextData(String eventId, String pageName, String args);

    void commitUtData(String pageName, String eventId, Map<String, String> args, int priority);

    void flush();

    String getSessionId();

    boolean isInited();

    void realtimeDebug(String debugKey);
}
