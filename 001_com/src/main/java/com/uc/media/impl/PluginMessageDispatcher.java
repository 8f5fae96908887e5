/*
 * Turns named messages, each a name, two ints and an object, into callbacks on the owning
 * PluginMediaPlayer, routed as GluePlayerListener routes them. Size messages store videoWidth and
 * videoHeight before the callback, and names not listed go on to onMessage unchanged. A null name
 * throws NullPointerException from the string switch.
 */
package com.uc.media.impl;

import com.uc.core.rename.androidx.appcompat.widget.o;
import com.uc.media.MediaPlayer;
import com.uc.media.util.MediaLog;

class PluginMessageDispatcher {
    final PluginMediaPlayer owner;

    PluginMessageDispatcher(PluginMediaPlayer pluginMediaPlayer) {
        this.owner = pluginMediaPlayer;
    }

    public void onMessage(String str, int i, int i2, Object obj) {
        switch (str) {
            case "onCompletion": {
                BaseMediaPlayer player = this.owner;
                player.onCompletion((MediaPlayer) player);
                break;
            }
            case "onError": {
                BaseMediaPlayer player = this.owner;
                player.onError(player, i, i2);
                break;
            }
            case "onVideoSizeChanged": {
                BaseMediaPlayer player = this.owner;
                player.videoWidth = i;
                player.videoHeight = i2;
                player.onVideoSizeChanged(player, i, i2);
                break;
            }
            case "onSeekComplete": {
                BaseMediaPlayer player = this.owner;
                player.onSeekComplete(player);
                break;
            }
            case "onBufferingUpdate": {
                BaseMediaPlayer player = this.owner;
                player.onBufferingUpdate(player, i);
                break;
            }
            // Unlike GluePlayerListener there is no repeat check: every onPrepared sets
            // STATE_PREPARED, overwrites duration and fires onPrepared again. A duration of 0 or
            // less is stored as -1, so i 0 gives -1 while i 3000 gives 3000.
            case "onPrepared": {
                BaseMediaPlayer player = this.owner;
                player.state = BaseMediaPlayer.STATE_PREPARED;
                player.prepared = true;
                player.duration = i;
                if (i <= 0) {
                    player.duration = -1;
                }
                MediaLog.log(4, "MediaPlayerBasic", o.a("onPrepared - width/height/duration = ").append(this.owner.videoWidth).append("/").append(this.owner.videoHeight).append("/").append(this.owner.duration).toString());
                BaseMediaPlayer preparedPlayer = this.owner;
                preparedPlayer.onPrepared((MediaPlayer) preparedPlayer);
                break;
            }
            default: {
                BaseMediaPlayer player = this.owner;
                player.onMessage(player, str, i, i2, obj);
                break;
            }
        }
    }
}
