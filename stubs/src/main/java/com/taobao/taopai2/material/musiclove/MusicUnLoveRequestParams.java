/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musiclove): the request that takes a music off the liked ones. See README. */
package com.taobao.taopai2.material.musiclove;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MusicUnLoveRequestParams extends MaterialBaseRequestParams {

    public String id;
    public int vendorType;

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.unlove";
    }
}
