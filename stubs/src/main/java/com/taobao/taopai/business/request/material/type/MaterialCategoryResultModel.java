/* Stand-in for the video SDK's material category lists (com.taobao.taopai.business.request.material.type): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.type;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The material categories of a business line.
 */
public class MaterialCategoryResultModel implements Serializable {
    public ArrayList<MaterialCategoryInfo> result;

    public static class MaterialCategoryInfo implements Serializable {
        public Long id;
        public String name;
    }
}
