/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

/** The body of an official account advertising card (type 20). */
public class OfficialADCardBody extends AbstractMsgBody {
    public OfficialADCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getHeaderTitle() {
        return getString("headerTitle");
    }

    public String getHeaderIconUrl() {
        return getString("headerIconUrl");
    }

    public String getHeaderAction() {
        return getString("headerAction");
    }

    public String getFooterLeftTitle() {
        return getString("footerLeftTitle");
    }

    public String getFooterAction() {
        return getString("footerAction");
    }

    public String getFooterRightIconUrl() {
        return getString("footerRightIconUrl");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getContent() {
        return getString("content");
    }

    public String getBodySubtitle() {
        return getString("bodySubtitle");
    }

    public String getBodyTagText() {
        return getString("bodyTagText");
    }

    public String getBodyTagTimestamp() {
        return getString("bodyTagTimestamp");
    }

    public String getIconUrl() {
        return getString("iconUrl");
    }

    public String getSummary() {
        return getString("summary");
    }

    public String getActionUrl() {
        return getString("actionUrl");
    }
    public Map<String, Object> getCardExt() {
        return getMap("cardExt");
    }
}
