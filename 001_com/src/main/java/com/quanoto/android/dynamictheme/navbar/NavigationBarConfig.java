/*
 * Holds one navigation bar color that is fixed at construction. The private constructor sets it to
 * 0.
 */
package com.quanoto.android.dynamictheme.navbar;

public class NavigationBarConfig {

    private NavigationBarConfig(){
        this.color = 0;
    }

    public NavigationBarConfig(int color){
        this.color = color;
    }

    private int color;
    public int getColor() {
        return color;
    }
}
