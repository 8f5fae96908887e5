/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A time range with a special effect (the effect's id).
 */
public interface EffectTrack extends Track {

    int getEffect();

    void setEffect(int effect);
}
