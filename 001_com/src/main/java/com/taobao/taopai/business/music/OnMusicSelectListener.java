package com.taobao.taopai.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * A row was tapped (select or deselect it, play it), or its use button was (take this music).
 */
public interface OnMusicSelectListener {

    void itemClicked(int position, MusicInfo musicInfo);

    void musicSelected(int position, MusicInfo musicInfo);
}
