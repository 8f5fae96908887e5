/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.states.model;

/** The play states the engine shares across its videos; the stand-in shares none. */
public class KirinVideoStateModel {
}
