/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, events): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.widget.IWidget;

/** Events of a child page's scope. */
public final class CommonChildPageEvent {

    public static class BindData {
        public static BindData create() {
            return new BindData();
        }
    }

    public static class ChildPageWidgetCreate {
        public final IWidget widget;

        private ChildPageWidgetCreate(IWidget widget) {
            this.widget = widget;
        }

        public static ChildPageWidgetCreate create(IWidget widget) {
            return new ChildPageWidgetCreate(widget);
        }
    }
}
