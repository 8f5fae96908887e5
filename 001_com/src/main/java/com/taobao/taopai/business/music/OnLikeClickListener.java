package com.taobao.taopai.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * A row's like button was tapped.
 */
public interface OnLikeClickListener {

    void onLikeClick(int position, MusicInfo musicInfo);
}
