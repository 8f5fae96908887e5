/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.systemchannels;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.util.Map;

/** A video player that a Weex 2 page's video node drives. */
public interface IWeexInternalVideo {

    /** Told what the player of one node does. */
    interface IInternalVideoStateListener {
        void onInitialized(long nodeId, long textureId, long duration, int width, int height, int rotation);

        void onPlaying(long nodeId);

        void onPause(long nodeId);

        void onEnded(long nodeId);

        void onError(long nodeId, int what, int extra);

        void onFirstVideoFrame(long nodeId, Map args);

        void onTimeUpdate(long nodeId, Map<String, Object> args);
    }

    void create(long nodeId, long textureId, String src, Context context, Map<String, Object> option,
                SurfaceTexture surfaceTexture, IInternalVideoStateListener videoStateListener);

    void play();

    void pause();

    void stop();

    void seekCurrentTime(long time);

    void destroy();

    void setLoop(boolean loop);

    void setMuted(boolean muted);

    void addEvent(String event);

    float getCurrentTime();
}
