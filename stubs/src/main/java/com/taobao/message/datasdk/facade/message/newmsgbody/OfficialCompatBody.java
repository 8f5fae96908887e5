/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

/** The body of an official account compat card (types 20001, 21012). */
public class OfficialCompatBody extends AbstractMsgBody {
    public OfficialCompatBody(Map<String, Object> originData) {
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

    public String getUrl() {
        return getString("url");
    }

    public String getText() {
        return getString("text");
    }

    public String getPicUrl() {
        return getString("picUrl");
    }

    public String getName() {
        return getString("name");
    }

    public String getLogo() {
        return getString("logo");
    }

    public String getMailNo() {
        return getString("mailNo");
    }

    public String getSource() {
        return getString("source");
    }

    public String getMainDesc() {
        return getString("mainDesc");
    }

    public String getMainPic() {
        return getString("mainPic");
    }

    public String getActionCode() {
        return getString("actionCode");
    }

    public String getActionTitle() {
        return getString("actionTitle");
    }

    public void setMainPic(String mainPic) {
        put("mainPic", mainPic);
    }
    public Map<String, Object> getCardExt() {
        return getMap("cardExt");
    }
    /** The card's sub points (OfficialCompatSubPoint items; maps in the data are read into them). */
    public java.util.List<Object> getSubPoints() {
        java.util.List<Object> raw = getList("subPoints");
        if (raw == null) {
            return null;
        }
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (Object o : raw) {
            if (o instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) o;
                com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint p =
                        new com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint();
                p.displayName = m.get("displayName") == null ? null : String.valueOf(m.get("displayName"));
                p.targetUrl = m.get("targetUrl") == null ? null : String.valueOf(m.get("targetUrl"));
                p.animationType = m.get("animationType") == null ? null : String.valueOf(m.get("animationType"));
                out.add(p);
            } else {
                out.add(o);
            }
        }
        return out;
    }
}
