/* Stand-in for the video SDK's material beans (com.taobao.taopai.material.bean): one page of music as the material server sends it. See README. */
package com.taobao.taopai.material.bean;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a music list: where the page stands (current and total page) and its music items.
 */
public class MusicListBean implements Serializable {

    public PageInfo mPageInfo = new PageInfo();

    /** The page's music items; null when the server sent none. */
    public ArrayList<MusicItemBean> module;

    /** The page is of the user's liked music (MaterialCenter.getMusicLoveList): its items show as liked. */
    public boolean liked;

    /** The items as the music pages show them (id, vendor, listen address, origin, name, author, logo, duration, liked). */
    public List<MusicInfo> getMusicInfoList() {
        List<MusicInfo> list = new ArrayList<>();
        if (module == null) {
            return list;
        }
        for (MusicItemBean item : module) {
            MusicInfo info = new MusicInfo();
            info.musicId = item.id;
            info.vendorType = item.vendorType;
            info.url = item.listenUrl;
            info.dataFrom = item.dataFrom;
            info.name = item.name;
            info.author = item.author;
            info.logo = item.logo;
            info.duration = item.duration;
            info.hasLike = liked;
            list.add(info);
        }
        return list;
    }

    /** The page's place in the list (1-based). */
    public static class PageInfo implements Serializable {
        public int currentPage;
        public int totalPage;
    }
}
