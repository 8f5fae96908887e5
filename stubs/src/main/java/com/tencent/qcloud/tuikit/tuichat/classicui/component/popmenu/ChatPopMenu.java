/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.component.popmenu;

import java.util.ArrayList;
import java.util.List;

/** A message's long-press menu: its entries, highest priority first. */
public class ChatPopMenu {
    /** One entry. */
    public static class ChatPopMenuAction {
        /** Told when the entry is tapped. */
        public interface OnClickListener {
            void onClick();
        }

        private String actionName;
        private int actionIcon;
        private int priority;
        private OnClickListener actionClickListener;

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public void setActionIcon(int actionIcon) {
            this.actionIcon = actionIcon;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setActionClickListener(OnClickListener listener) {
            this.actionClickListener = listener;
        }
    }

    private final List<ChatPopMenuAction> actions = new ArrayList<>();
}
