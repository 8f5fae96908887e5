/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.media;

import java.util.ArrayList;
import java.util.List;

/**
 * A webview media player driven by named commands. No media engine runs here: each command is kept
 * (see {@link #commands()}) and answers null.
 */
public class MediaPlayer {
    private final List<String> mCommands = new ArrayList<>();
    private MediaPlayerListener mListener;

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public MediaPlayerListener getListener() {
        return mListener;
    }

    public Object execute(String command, int arg1, int arg2, Object obj) {
        synchronized (mCommands) {
            mCommands.add(command);
        }
        return null;
    }

    /** The commands given so far, oldest first. */
    public List<String> commands() {
        synchronized (mCommands) {
            return new ArrayList<>(mCommands);
        }
    }
}
