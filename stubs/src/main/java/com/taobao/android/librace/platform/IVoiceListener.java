/* Stand-in for the Race media engine parts the tree does not hold (com.taobao.android.librace.*). See README. */
package com.taobao.android.librace.platform;

/** Takes the engine's sound: a block of PCM bytes, its time, and whether it is silence. */
public interface IVoiceListener {
    void onVoice(byte[] data, long time, boolean isLogicSilence);
}
