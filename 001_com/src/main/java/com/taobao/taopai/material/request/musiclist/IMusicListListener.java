package com.taobao.taopai.material.request.musiclist;

import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Answer of a music list (or search) request: one page of music.
 */
public interface IMusicListListener extends IRequestFailListener {

    void onSuccess(MusicListBean musicListBean);
}
