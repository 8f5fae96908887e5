/* Stand-in for the video SDK's scene detection API (com.taobao.taopai.stage.scenedetect): the listener contract. See README. */
package com.taobao.taopai.stage.scenedetect;

/**
 * Told of scene detection events: a type code (1, 2, 3 as the detector sends them) and its data
 * (JSON text, possibly empty).
 */
public interface ISmartSceneDetectListener {

    void onDetectEvent(int type, String data);
}
