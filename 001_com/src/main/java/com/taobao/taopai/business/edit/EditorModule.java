package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

/**
 * A part of the editing page that the editor model keeps informed of the preview player and the
 * timeline, and asks to save or cut.
 */
public interface EditorModule {

    void onPlayerStateChange(MediaPlayer2 player);

    void onTimeChanged(MediaPlayer2 player, long timeMs);

    void onPrimaryCompletion();

    void onTimelineChanged();

    void save();

    void videoCut();
}
