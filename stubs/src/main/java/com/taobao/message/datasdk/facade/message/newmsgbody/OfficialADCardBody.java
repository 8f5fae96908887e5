/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class OfficialADCardBody {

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

    public Object getActionUrl() {
        return null;
    }

    public Object getCardExt() {
        return null;
    }

    public Object getTitle() {
        return null;
    }

    public Object getContent() {
        return null;
    }

    public Object getBodySubtitle() {
        return null;
    }

    public Object getSummary() {
        return null;
    }

    public Object getIconUrl() {
        return null;
    }

    public Object getBodyTagText() {
        return null;
    }

    public Object getBodyTagTimestamp() {
        return null;
    }
}
