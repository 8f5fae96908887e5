/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.component.action;

/** An entry of a long-press menu. */
public class PopMenuAction {
    /** Told when the entry is tapped. */
    public interface OnClickListener {
        void onActionClick(int position, Object data);
    }

    private String actionName;
    private int iconResId;
    private OnClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public OnClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(OnClickListener listener) {
        this.actionClickListener = listener;
    }
}
