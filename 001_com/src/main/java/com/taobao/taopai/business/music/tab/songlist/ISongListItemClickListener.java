package com.taobao.taopai.business.music.tab.songlist;

import com.taobao.taopai.material.bean.MusicCategoryBean;

/**
 * A song list (a music collection) was tapped.
 */
public interface ISongListItemClickListener {

    void onItemClick(int position, MusicCategoryBean item);
}
