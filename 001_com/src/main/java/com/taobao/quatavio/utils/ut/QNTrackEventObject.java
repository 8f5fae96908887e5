/*
 * Mutable holder for the page name, URL and properties saved for one fragment.
 */
package com.taobao.quatavio.utils.ut;

import android.net.Uri;

import java.util.Map;

public class QNTrackEventObject {
    public Uri pageUrl;
    public String pageName;
    public String pageSpm;
    public Map<String, String> pageProperties;
}
