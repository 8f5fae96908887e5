/*
 * Declares the contract for a video player instance. One prepareInstance call carries all setup
 * values: video id, live and autoplay flags, tracking and business codes, topic, extra JSON,
 * cover, size and a VideoProperty. The other methods cover playback, seeking, mute, rate,
 * field-of-view, fullscreen and teardown. No call order is enforced at this level.
 */
package com.taobao.quatavio.xsl;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.widget.video.VideoProperty;

import java.util.Map;

public interface IVideoInstance {

    /**
     * Width and height are plain ints; the interface fixes no unit or range for them.
     */
    void prepareInstance(Context context,String videoId,boolean isLive,boolean autoPlay,String spmCode,String bizType,String topic, JSONObject userExt,String cover,int width,int height, VideoProperty properties);


    void mute(boolean isMute);

    /**
     * Field-of-view is exchanged as a string-to-string map, read with getFov and written with
     * setFov.
     */
    Map<String, String> getFov();

    void setFov(Map<String, String> fov);

    View getView();

    void start();

    void seekTo(int position);

    void pauseVideo();

    void playVideo();

    void closeVideo();

    void setPlayRate(float rate);

    void onVideoFullScreen();

    void toggleFullScreen();

    /**
     * 退出全屏
     */
    void onVideoNormalScreen();

    void destroy();

}
