/*
 * SidePattern values: edges pinned on each update, or RESULT_ snapping when auto-moving.
 */
package com.taobao.quatavio.ui.window;

public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM,
    RESULT_HORIZONTAL, RESULT_VERTICAL
}
