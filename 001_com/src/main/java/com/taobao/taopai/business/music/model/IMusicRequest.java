/*
 * Groups the data calls of the music pages; each call answers through the listener it is given
 * rather than through a return value.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;

/**
 * The music pages' requests: categories, lists, the liked list, likes and play addresses.
 */
public interface IMusicRequest {

    boolean isListRequesting();

    void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);

    void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);

    void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener);

    void onDestroy();

    void requestCategoryData(ITPMusicCategoryListListener listener);

    void requestLikeList(int currentPage, ITPMusicLikeListListener listener);

    /**
     * The page number follows the 1-based numbering that ITPMusicListListener reports back, with
     * pageSize items per page.
     */
    void requestNormalMusicList(int category1, int currentPage, int pageSize, ITPMusicListListener listener);
}
