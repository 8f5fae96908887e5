package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * Answer of a music list request: the page given (1-based), the number of pages and the page's
 * music; or the failure's code.
 */
public interface ITPMusicListListener {

    void onSuccess(int currentPage, int totalPage, List<MusicInfo> musicInfoList);

    void onFail(String errorMsg);
}
