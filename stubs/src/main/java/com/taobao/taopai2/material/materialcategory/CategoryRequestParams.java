/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialcategory): the request for the material categories. See README. */
package com.taobao.taopai2.material.materialcategory;

import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class CategoryRequestParams extends MaterialBaseRequestParams {

    @Override
    public String getAPI() {
        return "mtop.alibaba.tspeditor.material.category.list";
    }
}
