package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Answer of a request for one page of the music the user liked.
 */
public interface IMusicLoveListListener extends IRequestFailListener {

    void onSuccess(MusicListBean musicListBean);
}
