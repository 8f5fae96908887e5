/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.player;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.kirinvideoengine.model.MediaModel;
import com.taobao.kirinvideoengine.states.model.KirinVideoStateModel;

import java.util.List;

/** What the engine asks of its host page: the videos on it and their settings. */
public interface IEngineDelegate {
    Context context();

    List<MediaModel> mediaList(Context context);

    long mediaListIdentifier(Context context);

    JSONObject preDownloadConfig(Context context);

    KirinVideoStateModel videoStateModel();

    JSONObject streamSelectConfig(Context context);
}
