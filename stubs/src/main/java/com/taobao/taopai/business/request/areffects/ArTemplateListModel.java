/* Stand-in for the video SDK's video material list answer (com.taobao.taopai.business.request.areffects): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.request.areffects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of the video material list request: one page of materials.
 */
public class ArTemplateListModel implements Serializable {
    public ArrayList<ArTemplateItemInfo> module;

    public static class ArTemplateItemInfo implements Serializable {
        public String tid;
        public String name;
        public String logoUrl;
        public String materialType;
        public String materialVersion;
        public String channelCode;
        public String style;
    }
}
