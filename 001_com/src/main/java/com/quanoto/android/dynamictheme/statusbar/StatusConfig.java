/*
 * Holds an immutable pair of status-bar flags, immersed and dark icon, set by the public
 * constructor. The private constructor, usable only inside the class, sets both to true.
 */
package com.quanoto.android.dynamictheme.statusbar;

public class StatusConfig {

    private boolean immersed;
    private boolean isDarkIcon;

    private StatusConfig(){
        immersed = true;
        isDarkIcon = true;
    }

    public StatusConfig(boolean immersed, boolean isDarkIcon){
        this.immersed = immersed;
        this.isDarkIcon = isDarkIcon;
    }

    public boolean isImmersed() {
        return immersed;
    }

    public boolean isDarkIcon() {
        return isDarkIcon;
    }
}
