/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx;

public class OfficialCompatData {

    public Object flagShowHeader;

    public Object headerTitle;

    public Object headerIconUrl;

    public Object headerAction;

    public Object flagShowFooter;

    public Object footerLeftTitle;

    public Object footerAction;

    public Object footerRightIconUrl;

    public Object cardAction;

    public Object cardExt;

    public Object bodyTagText;

    public Object flagShowBodyRedPoint;

    public Object bodyTitle;

    public Object bodySubtitle;

    public Object itemUrl;

    public Object itemTextLineNumber;

    public Object itemTwoLineText1;

    public Object itemTwoLineText2;

    public Object itemOneLineText;

    public Object bodyTitleIconUrl;

    public Object bodyRightTitle;

    public Object bodyRightTitleAction;

    public Object bodyRightTitleAnimation;

    public Object flagShowItemView;
}
