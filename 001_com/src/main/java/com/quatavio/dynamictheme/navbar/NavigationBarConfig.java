/*
 * Immutable holder for one navigation bar color, set only through the public constructor.
 */
package com.quatavio.dynamictheme.navbar;

public class NavigationBarConfig {
    private int color = 0;

    private NavigationBarConfig(){

    }

    public int getColor() {
        return color;
    }

    public NavigationBarConfig(int color) {
        this.color = color;
    }
}
