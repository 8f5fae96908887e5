/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musiclove): the request that marks a music as liked. See README. */
package com.taobao.taopai2.material.musiclove;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MusicLoveRequestParams extends MaterialBaseRequestParams {

    public String id;
    public int vendorType;

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.love";
    }
}
