/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.materialcategory): the material categories the server answers. See README. */
package com.taobao.taopai2.material.materialcategory;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;
import java.util.List;

public class CategoryResponseModel implements Serializable {

    public List<CategoryInfo> result;

    /** The gateway answer holding this model. */
    public static class MaterialCategoryResponse extends Response<CategoryResponseModel> {
    }
}
