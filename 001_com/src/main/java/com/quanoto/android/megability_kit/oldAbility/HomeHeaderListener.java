/*
 * Callbacks from HomeHeaderEventManager. isLightMode is false only when the mode is exactly
 * "dark".
 */
package com.quanoto.android.megability_kit.oldAbility;

/**
 * 监听 HomeHeaderAbility 的 changeAlpha、changeMode。
 */
public interface HomeHeaderListener {
    void onAlphaChanged(double newAlpha);

    void onModeChanged(boolean isLightMode);
}
