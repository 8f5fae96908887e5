/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class ShareGoodsMsgBody {

    public String getActionUrl() {
        return null;
    }

    public void setActionUrl(String s) {
    }

    public Object getOriginData() {
        return null;
    }

    public ShareGoodsMsgBody() {
    }

    public ShareGoodsMsgBody(HashMap hashMap) {
    }

    public void setBtn(String s) {
    }

    public void setFooterIcon(String s) {
    }

    public void setFooterText(String s) {
    }

    public void setBtnAction(String s) {
    }

    public void setExt(Map<String,Object> map) {
    }

    public String getTagImgUrl() {
        return null;
    }

    public Object getItemId() {
        return null;
    }

    public Object getExtShareId() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getPicUrl() {
        return null;
    }

    public Object getFooterIcon() {
        return null;
    }

    public Object getFooterText() {
        return null;
    }

    public Object getFooterRightText() {
        return null;
    }

    public Object getSubDesc() {
        return null;
    }
}
