/* Stand-in for the video SDK's template material list (com.taobao.taopai.business.request.material.data): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of materials of one category.
 */
public class MaterialListResultModel implements Serializable {
    public ArrayList<MaterialItemInfo> result;

    public static class MaterialItemInfo implements Serializable {
        public long id;
        public String name;
        public String logoUrl;
        public String resourceUrl;
    }
}
