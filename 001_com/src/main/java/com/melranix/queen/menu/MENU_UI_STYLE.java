/* Stand-in for the Queen beauty menu class the tree does not hold (com.melranix.queen). See README. */
package com.melranix.queen.menu;

/** The menu's color scheme. */
public enum MENU_UI_STYLE {
    STYLE_DARK(0), STYLE_LIGHT(1);

    public final int value;

    MENU_UI_STYLE(int value) {
        this.value = value;
    }
}
