/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musictype): the request for the music categories. See README. */
package com.taobao.taopai2.material.musictype;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MusicTypeListParams extends MaterialBaseRequestParams {

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.typelist";
    }
}
