/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.player;

import android.app.Activity;
import android.content.Context;

import com.taobao.avplayer.DWInstancePlus;
import com.taobao.kirinvideoengine.model.ConfigModel;
import com.taobao.kirinvideoengine.model.EngineModel;
import com.taobao.kirinvideoengine.model.MediaModel;
import com.taobao.kirinvideoengine.player.instance.DWInstancePlusProxy;
import com.taobao.kirinvideoengine.player.instance.IKirinVideoInstance;

/** Makes the player of the current video from the engine model. */
public class KirinVideoEngine {
    private final Context context;
    private IEngineDelegate delegate;
    private IKirinVideoInstance current;

    public KirinVideoEngine(Context context) {
        this.context = context;
    }

    public IKirinVideoInstance initWithEngineModel(EngineModel model, IEngineDelegate delegate) {
        this.delegate = delegate;
        MediaModel media = model == null ? null : model.currentMediaModel;
        ConfigModel config = model == null ? null : model.configModel;
        DWInstancePlus.Builder builder = new DWInstancePlus.Builder((Activity) context);
        if (media != null) {
            builder.setVideoId(media.videoId)
                    .setVideoUrl(media.videoUrl)
                    .setVideoSource(media.videoSource)
                    .setPlayScenes(media.videoPlayScenes);
        }
        boolean mute = false;
        if (config != null) {
            builder.setVideoLoop(config.looping)
                    .setMute(config.mute)
                    .setWidth(config.videoWidth)
                    .setHeight(config.videoHeight)
                    .setVideoAspectRatio(config.videoAspectRatio);
            mute = config.mute;
        }
        current = new DWInstancePlusProxy(builder.create(), mute);
        if (model != null && model.utParams != null) {
            current.addCustomParams(model.utParams);
        }
        return current;
    }

    public void destory() {
        if (current != null) {
            current.destroy();
            current = null;
        }
        delegate = null;
    }
}
