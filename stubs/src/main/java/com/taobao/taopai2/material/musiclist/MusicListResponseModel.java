/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musiclist): a page of musics the server answers. See README. */
package com.taobao.taopai2.material.musiclist;

import com.taobao.taopai2.material.request.Response;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;
import java.io.Serializable;
import java.util.List;

public class MusicListResponseModel implements Serializable {

    public List<MusicItemBean> result;
    /** Where the page stands in the list (1-based), as the music pages read it (MusicListBean.PageInfo). */
    public int currentPage;
    public int totalPage;

    /** The gateway answer holding this model. */
    public static class MusicListResponse extends Response<MusicListResponseModel> {
    }
}
