/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sends hits and keeps what pages tell it. A page is the object the caller names (an activity,
 * a fragment, a context); on {@link #pageDisAppear(Object)} a page hit (event 2001) with its name,
 * url and properties is sent.
 */
public class UTTracker {
    private static final String TAG = "UTTracker";

    /** What a page has been told between its appear and its disappear. */
    private static final class Page {
        String name;
        Uri url;
        String utparam;
        UTPageStatus status;
        boolean skipped;
        final Map<String, String> properties = new HashMap<String, String>();
    }

    private final Map<Object, Page> pages = new WeakHashMap<Object, Page>();
    private final Map<String, String> nextPageProperties = new HashMap<String, String>();
    private String nextPageUtparam;

    /** Keeps the hit in {@link UTAnalytics#sentHits} and prints it. */
    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<String, String>(hit);
        UTAnalytics.sentHits.add(copy);
        Log.i(TAG, "send " + copy);
    }

    private synchronized Page page(Object pageObject) {
        Page page = pages.get(pageObject);
        if (page == null) {
            page = new Page();
            pages.put(pageObject, page);
        }
        return page;
    }

    /** Starts a page; properties set for the next page are moved onto it. */
    public synchronized void pageAppear(Object pageObject, String pageName) {
        if (pageObject == null) {
            return;
        }
        Page page = page(pageObject);
        page.skipped = false;
        if (pageName != null) {
            page.name = pageName;
        } else if (page.name == null) {
            page.name = pageObject.getClass().getSimpleName();
        }
        page.properties.putAll(nextPageProperties);
        nextPageProperties.clear();
        if (nextPageUtparam != null) {
            page.utparam = nextPageUtparam;
            nextPageUtparam = null;
        }
        UTPageHitHelper.getInstance().setCurrentPageName(page.name);
        Log.i(TAG, "pageAppear " + page.name);
    }

    public void pageAppearDonotSkip(Object pageObject) {
        pageAppear(pageObject, null);
    }

    public void pageAppearDonotSkip(Object pageObject, String pageName) {
        pageAppear(pageObject, pageName);
    }

    /** Ends a page and sends its page hit, unless the page was skipped. */
    public void pageDisAppear(Object pageObject) {
        if (pageObject == null) {
            return;
        }
        Page page;
        synchronized (this) {
            page = pages.remove(pageObject);
        }
        if (page == null || page.skipped) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(page.properties);
        hit.put("PAGE", page.name);
        hit.put("EVENTID", "2001");
        if (page.url != null) {
            hit.put("url", page.url.toString());
        }
        if (page.utparam != null) {
            hit.put("utparam-cnt", page.utparam);
        }
        send(hit);
    }

    public synchronized void skipPage(Object pageObject) {
        if (pageObject != null) {
            page(pageObject).skipped = true;
        }
    }

    public synchronized void updatePageName(Object pageObject, String pageName) {
        if (pageObject != null) {
            page(pageObject).name = pageName;
            UTPageHitHelper.getInstance().setCurrentPageName(pageName);
        }
    }

    public synchronized void updatePageProperties(Object pageObject, Map<String, String> properties) {
        if (pageObject != null && properties != null) {
            page(pageObject).properties.putAll(properties);
        }
    }

    /** Returns a copy of the page's properties (empty for an unknown page). */
    public synchronized Map<String, String> getPageProperties(Object pageObject) {
        if (pageObject == null) {
            return new HashMap<String, String>();
        }
        return new HashMap<String, String>(page(pageObject).properties);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    public synchronized void updatePageUrl(Object pageObject, Uri url) {
        if (pageObject != null) {
            page(pageObject).url = url;
        }
    }

    public synchronized void updatePageStatus(Object pageObject, UTPageStatus status) {
        if (pageObject != null) {
            page(pageObject).status = status;
        }
    }

    public synchronized void updatePageUtparam(Object pageObject, String utparam) {
        if (pageObject != null) {
            page(pageObject).utparam = utparam;
        }
    }

    public synchronized void updateNextPageUtparam(String utparam) {
        nextPageUtparam = utparam;
    }

    /** The spm the page was given ("spm-pre" property), or "" when it has none. */
    public synchronized String getPageSpmPre(Activity activity) {
        String spm = activity == null ? null : page(activity).properties.get("spm-pre");
        return spm == null ? "" : spm;
    }

    /** The spm of the page's url ("spm-url" property), or "" when it has none. */
    public synchronized String getPageSpmUrl(Activity activity) {
        String spm = activity == null ? null : page(activity).properties.get("spm-url");
        return spm == null ? "" : spm;
    }
}
