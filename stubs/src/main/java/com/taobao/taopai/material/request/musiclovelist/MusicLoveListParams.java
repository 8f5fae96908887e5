/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.musiclovelist): the page of liked music asked for. See README. */
package com.taobao.taopai.material.request.musiclovelist;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * One page (1-based) of the music the user liked.
 */
public class MusicLoveListParams extends BaseMaterialParams {

    private final int pageNo;

    public MusicLoveListParams(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }
}
