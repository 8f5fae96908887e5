/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musiclove): the request for a page of the musics the user likes. See README. */
package com.taobao.taopai2.material.musiclove;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MusicLoveListRequestParams extends MaterialBaseRequestParams {

    public int page;
    public int pageSize;

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.lovelist";
    }
}
