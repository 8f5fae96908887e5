/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx;

import java.io.Serializable;
import java.util.Map;

/** The data an official card template is rendered with (written as JSON into the message). */
public class OfficialCompatData implements Serializable {
    public boolean flagShowHeader;
    public String headerTitle;
    public String headerIconUrl;
    public String headerAction;
    public boolean flagShowFooter;
    public String footerLeftTitle;
    public String footerAction;
    public String footerRightIconUrl;
    public String cardAction;
    public Map<String, Object> cardExt;
    public String bodyTagText;
    public boolean flagShowBodyRedPoint;
    public String bodyTitle;
    public String bodyTitleIconUrl;
    public String bodySubtitle;
    public String bodyRightTitle;
    public String bodyRightTitleAction;
    public String bodyRightTitleAnimation;
    public boolean flagShowItemView;
    public String itemUrl;
    public String itemTextLineNumber;
    public String itemTwoLineText1;
    public String itemTwoLineText2;
    public String itemOneLineText;
}
