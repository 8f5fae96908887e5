/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.param;

public class ShareGoodsParam {

    public Object getActionUrl() {
        return null;
    }

    public Object getItemId() {
        return null;
    }

    public Object getTitle() {
        return null;
    }

    public Object getPicUrl() {
        return null;
    }

    public Object getPrice() {
        return null;
    }

    public Object getBuyNum() {
        return null;
    }

    public Object getStamp() {
        return null;
    }

    public Object getTagImsgUrl() {
        return null;
    }

    public Object getShopName() {
        return null;
    }

    public Object getShareId() {
        return null;
    }

    public void setItemId(String s) {
    }

    public void setPrice(String s) {
    }

    public void setShareId(Object o) {
    }

    public void setTagImsgUrl(String s) {
    }

    public void setTagImsgUrl(Object o) {
    }
}
