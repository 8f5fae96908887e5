/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

/** A widget that holds child widgets. */
public interface IWidgetHolder extends IWidget {

    void addChild(IWidget child);

    void removeChild(IWidget child);
}
