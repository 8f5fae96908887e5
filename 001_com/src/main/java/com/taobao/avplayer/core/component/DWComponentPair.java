/*
 * Holds one DWComponent per screen mode and returns the one matching a given DWVideoScreenType.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

/**
 * component组件集合
 */
public class DWComponentPair {
    public DWComponent normalScreenComponent;
    public DWComponent landscapeFullScreenComponent;
    public DWComponent portraitFullScreenComponent;

    public DWComponent getComponent(DWVideoScreenType type) {
        if (type == DWVideoScreenType.NORMAL) {
            return normalScreenComponent;
        } else if (type == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            return portraitFullScreenComponent;
        } else {
            // Any type other than NORMAL and PORTRAIT_FULL_SCREEN, null included, returns the
            // landscape full-screen component.
            return landscapeFullScreenComponent;
        }
    }
}
