/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class OfficialCompatBody {

    public Object getHeaderTitle() {
        return null;
    }

    public Object getHeaderIconUrl() {
        return null;
    }

    public Object getHeaderAction() {
        return null;
    }

    public Object getFooterLeftTitle() {
        return null;
    }

    public Object getFooterAction() {
        return null;
    }

    public Object getFooterRightIconUrl() {
        return null;
    }

    public Object getUrl() {
        return null;
    }

    public Object getCardExt() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getPicUrl() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getLogo() {
        return null;
    }

    public Object getContent() {
        return null;
    }

    public Object getMailNo() {
        return null;
    }

    public over getActionTitle() {
        return null;
    }

    public Object getActionCode() {
        return null;
    }

    public Object getBodyTagText() {
        return null;
    }

    public Object getBodyTagTimestamp() {
        return null;
    }

    public Object getBodySubtitle() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public Object getMainPic() {
        return null;
    }

    public void setMainPic(String s) {
    }

    public Object getMainDesc() {
        return null;
    }

    public Object getSubPoints() {
        return null;
    }
}
