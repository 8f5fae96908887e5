/* Stand-in for the video player SDK's control parts not in the tree (com.taobao.avplayer.playercontrol.*): plain, no player. See README. */
package com.taobao.avplayer.playercontrol.danmaku;

/** Writes a danmaku (bullet comment) over a video; the text is typed in another screen. */
public class DWDanmakuWriteController {

    /** Gets the text the user typed, to send as a danmaku. */
    public interface DanmakuWriteCallback {
        void callback(String text);
    }
}
