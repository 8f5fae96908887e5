package com.taobao.avplayer;

import java.util.Map;

/** The host's tracking of what the viewer does with a video. */
public interface IDWUserTrackAdapter {
    /** Tracks the event of the control on the page, with the video's tracking parameters and the event's own. */
    void commit(String page, String control, String event, Map<String, String> utParams, Map<String, String> args);
}
