/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.player.instance;

import android.view.View;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPlayTimeListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;

import java.util.Map;

/** One video the engine plays. */
public interface IKirinVideoInstance {
    DWInstancePlus getDWInstance();

    View videoView();

    void setEngineFrame(int width, int height);

    void start();

    void play();

    void pause();

    void asyncPrepareVideo();

    void prepareToFirstFrame();

    void seekTo(int position);

    int getCurrentPosition();

    long duration();

    int getVideoState();

    boolean isMute();

    void setMute(boolean mute);

    void setSpeed(float speed);

    void setNeedGesture(boolean need);

    void addCustomParams(Map<String, String> params);

    void setUTParams(Map<String, String> params);

    void setFirstRenderAdapter(FirstRenderAdapter adapter);

    void setIDWMutedChangeListener(IDWMutedChangeListener listener);

    void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener);

    void setPicViewClickListener(IDWRootViewClickListener listener);

    void setVideoPlayTimeListener(IDWVideoPlayTimeListener listener);

    void destroy();

    /** Makes an instance around a player made before. */
    interface Builder {
        IKirinVideoInstance createKirinVideoInstanceByDWInstancePlus(DWInstancePlus instance);
    }
}
