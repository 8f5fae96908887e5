/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

/** The body of a shared goods message (type 111). */
public class ShareGoodsMsgBody extends AbstractMsgBody {
    public ShareGoodsMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getItemId() {
        return getString("itemId");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getPicUrl() {
        return getString("picUrl");
    }

    public String getPrice() {
        return getString("price");
    }

    public String getSubDesc() {
        return getString("subDesc");
    }

    public String getTagImgUrl() {
        return getString("tagImgUrl");
    }

    public String getFooterIcon() {
        return getString("footerIcon");
    }

    public String getFooterText() {
        return getString("footerText");
    }

    public String getFooterRightText() {
        return getString("footerRightText");
    }

    public String getExtShareId() {
        return getString("extShareId");
    }

    public String getActionUrl() {
        return getString("actionUrl");
    }

    public void setItemId(String itemId) {
        put("itemId", itemId);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setPicUrl(String picUrl) {
        put("picUrl", picUrl);
    }

    public void setPrice(String price) {
        put("price", price);
    }

    public void setSubDesc(String subDesc) {
        put("subDesc", subDesc);
    }

    public void setStamp(String stamp) {
        put("stamp", stamp);
    }

    public void setTagImgUrl(String tagImgUrl) {
        put("tagImgUrl", tagImgUrl);
    }

    public void setBtn(String btn) {
        put("btn", btn);
    }

    public void setBtnAction(String btnAction) {
        put("btnAction", btnAction);
    }

    public void setFooterIcon(String footerIcon) {
        put("footerIcon", footerIcon);
    }

    public void setFooterText(String footerText) {
        put("footerText", footerText);
    }

    public void setExtShareId(String extShareId) {
        put("extShareId", extShareId);
    }

    public void setActionUrl(String actionUrl) {
        put("actionUrl", actionUrl);
    }
    public void setExt(Map<String, Object> ext) {
        put("ext", ext);
    }
}
