/*
 * Receives the music category list on success; failures reach it through the callbacks inherited
 * from IRequestFailListener.
 */
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.listener.IRequestFailListener;

import java.util.List;

/**
 * Answer of a music category list request.
 */
public interface IMusicTypeListListener extends IRequestFailListener {

    void onSuccess(List<MusicCategoryBean> musicCategoryBeans);
}
