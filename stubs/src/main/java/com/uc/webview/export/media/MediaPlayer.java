/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.media;

/**
 * A webview media player driven by named commands. No media engine runs here: each command
 * answers null.
 */
public class MediaPlayer {
    private MediaPlayerListener mListener;

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public Object execute(String command, int arg1, int arg2, Object obj) {
        return null;
    }
}
