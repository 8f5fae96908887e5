/* Stand-in for the video SDK (com.taobao.avplayer.*, classes the tree does not hold). See README. */
package com.taobao.avplayer.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The URL of a video's detail page: the page's address comes from the setting (system property)
 * "dw.videoDetailUrl"; with none set there is no detail page and the URL is null.
 */
public class DWStringUtils {
    public static String getVideoDetailUrl(Context context, String userId, String interactiveVideoId, String videoId,
                                           String videoSource, String bizFrom, String contentId, String screenType,
                                           String scm, String pvid, boolean onlyShowFullscreen) {
        String page = System.getProperty("dw.videoDetailUrl");
        if (page == null || page.isEmpty()) {
            return null;
        }
        Uri.Builder b = Uri.parse(page).buildUpon();
        append(b, "userId", userId);
        append(b, "interactiveVideoId", interactiveVideoId);
        append(b, "videoId", videoId);
        append(b, "videoSource", videoSource);
        append(b, "from", bizFrom);
        append(b, "contentId", contentId);
        append(b, "screenType", screenType);
        append(b, "scm", scm);
        append(b, "pvid", pvid);
        b.appendQueryParameter("onlyShowFullscreen", String.valueOf(onlyShowFullscreen));
        return b.build().toString();
    }

    private static void append(Uri.Builder b, String key, String value) {
        if (value != null) {
            b.appendQueryParameter(key, value);
        }
    }
}
