/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.model;

import java.util.HashMap;

/** What the engine plays: the current video, how, and the tracking params. */
public class EngineModel {
    public MediaModel currentMediaModel;
    public ConfigModel configModel;
    public HashMap<String, String> utParams;
}
