/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materiallist): the request for the materials of the given ids. See README. */
package com.taobao.taopai2.material.materiallist;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MaterialListRequestByIdsParams extends MaterialBaseRequestParams {

    public int[] ids;

    public MaterialListRequestByIdsParams(int... ids) {
        this.ids = ids;
    }

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.material.listbyids";
    }
}
