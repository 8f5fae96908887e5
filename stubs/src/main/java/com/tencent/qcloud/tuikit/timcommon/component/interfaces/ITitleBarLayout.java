/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

/** A title bar with left, middle and right parts. */
public interface ITitleBarLayout {
    enum Position {
        LEFT, MIDDLE, RIGHT
    }

    void setTitle(String title, Position position);
}
