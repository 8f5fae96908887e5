/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.component.action;

/** An entry of a long-press menu. */
public class PopMenuAction {
    /** Told when the entry is tapped. */
    public interface OnClickListener {
        void onActionClick(int position, Object data);
    }

    private String actionName;
    private OnClickListener actionClickListener;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionClickListener(OnClickListener listener) {
        this.actionClickListener = listener;
    }
}
