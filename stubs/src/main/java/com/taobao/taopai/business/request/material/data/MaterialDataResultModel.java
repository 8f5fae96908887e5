/* Stand-in for the video SDK's template material list (com.taobao.taopai.business.request.material.data): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of template materials.
 */
public class MaterialDataResultModel implements Serializable {
    public ArrayList<MaterialDataItemInfo> model;

    public static class MaterialDataItemInfo implements Serializable {
        private long tid;
        private String name;
        private String logoUrl;
        private int materialType;
        private String resourceUrl;

        public long getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public int getMaterialType() {
            return materialType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }
    }
}
