package com.taobao.taopai.business.music.tab;

/**
 * Told when a music's like changed on one list, so the other lists showing it can follow.
 */
public interface IMusicLikeListener {

    void onMusicLikeChanged(String musicId, boolean hasLike);
}
