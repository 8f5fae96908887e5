package com.taobao.taopai.business.music.model;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

/**
 * Answer of a music category request: at least one category, or a failure (an empty list counts
 * as one).
 */
public interface ITPMusicCategoryListListener {

    void onSuccess(List<MusicCategoryBean> categories);

    void onFail();
}
