package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * Answer of a request for one page of the liked music, as {@link ITPMusicListListener} gives it.
 */
public interface ITPMusicLikeListListener {

    void onSuccess(int currentPage, int totalPage, List<MusicInfo> musicInfoList);

    void onFail(String errorMsg);
}
