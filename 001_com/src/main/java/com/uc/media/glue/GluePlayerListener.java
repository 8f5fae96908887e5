/*
 * Receives the wrapped player's messages, each a name, two ints and an object, and turns them into
 * BaseMediaPlayer callbacks on the owning GlueMediaPlayer. Size messages store width and height
 * before the callback, and names not listed go on to onMessage unchanged. onPrepared moves state
 * to STATE_PREPARED, marks prepared and records duration, storing 0 or less as -1. A null name
 * throws NullPointerException from the string switch.
 */
package com.uc.media.glue;

import com.uc.core.rename.androidx.appcompat.widget.o;
import com.uc.media.MediaPlayer;
import com.uc.media.impl.BaseMediaPlayer;
import com.uc.media.util.MediaLog;
import com.uc.webview.export.media.MediaPlayerListener;

final class GluePlayerListener implements MediaPlayerListener {
    final GlueMediaPlayer glue;

    GluePlayerListener(GlueMediaPlayer glueMediaPlayer) {
        this.glue = glueMediaPlayer;
    }

    @Override // com.uc.webview.export.media.MediaPlayerListener
    public final void onMessage(String what, int arg1, int arg2, Object obj) {
        switch (what) {
            case "onCompletion": {
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onCompletion((MediaPlayer) glueMediaPlayer);
                break;
            }
            case "onError": {
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onError(glueMediaPlayer, arg1, arg2);
                break;
            }
            case "onVideoSizeChanged": {
                // Set before the callback so listeners, and the onPrepared log line, read the new
                // size.
                this.glue.videoWidth = arg1;
                this.glue.videoHeight = arg2;
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onVideoSizeChanged(glueMediaPlayer, arg1, arg2);
                break;
            }
            case "onSeekComplete": {
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onSeekComplete(glueMediaPlayer);
                break;
            }
            case "onBufferingUpdate": {
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onBufferingUpdate(glueMediaPlayer, arg1);
                break;
            }
            case "onPrepared": {
                MediaLog.debug("mediaperf", "MediaPlayerGlue::onPrepared");
                // A repeat does not fire onPrepared again; it only reports a changed duration.
                // Example: a first onPrepared with arg1 5000 fires onPrepared with duration 5000.
                // A second with 5000 returns at once, and a second with 0 stores -1 and sends
                // "onDurationChanged" with arg1 still 0.
                if (this.glue.state >= BaseMediaPlayer.STATE_PREPARED) {
                    MediaLog.log(4, "MediaPlayerBasic", "onMessage -- repeat onPrepared");
                    if (this.glue.duration == arg1) {
                        return;
                    }
                    this.glue.duration = arg1;
                    if (this.glue.duration <= 0) {
                        this.glue.duration = -1;
                    }
                    GlueMediaPlayer glueMediaPlayer = this.glue;
                    glueMediaPlayer.onMessage(glueMediaPlayer, "onDurationChanged", arg1, arg2, obj);
                    break;
                }
                this.glue.state = BaseMediaPlayer.STATE_PREPARED;
                this.glue.prepared = true;
                this.glue.duration = arg1;
                if (this.glue.duration <= 0) {
                    this.glue.duration = -1;
                }
                MediaLog.log(4, "MediaPlayerBasic", o.a("onPrepared - width/height/duration = ").append(this.glue.videoWidth).append("/").append(this.glue.videoHeight).append("/").append(this.glue.duration).toString());
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onPrepared((MediaPlayer) glueMediaPlayer);
                break;
            }
            default: {
                GlueMediaPlayer glueMediaPlayer = this.glue;
                glueMediaPlayer.onMessage(glueMediaPlayer, what, arg1, arg2, obj);
                break;
            }
        }
    }
}
