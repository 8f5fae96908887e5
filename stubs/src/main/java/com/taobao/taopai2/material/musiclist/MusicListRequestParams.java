/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.musiclist): the request for a page of a music category, or of a search. See README. */
package com.taobao.taopai2.material.musiclist;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MusicListRequestParams extends MaterialBaseRequestParams {

    public long category;
    public int page;
    public int pageSize;
    /** The words searched for; the server reads them from searchTerms. */
    public String searchKey;
    public String searchTerms;

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.videomaterial.music.list";
    }
}
