/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materiallist): the request for a list of materials. See README. */
package com.taobao.taopai2.material.materiallist;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class MaterialListRequestParams extends MaterialBaseRequestParams {

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.material.list";
    }
}
