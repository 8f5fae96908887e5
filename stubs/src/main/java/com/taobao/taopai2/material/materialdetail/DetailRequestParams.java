/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialdetail): the request for one material's description. See README. */
package com.taobao.taopai2.material.materialdetail;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class DetailRequestParams extends MaterialBaseRequestParams {

    public long materialId;

    public DetailRequestParams(long materialId) {
        this.materialId = materialId;
    }

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.material.detail";
    }
}
