package com.taobao.tixel.api.stage.compat;

/**
 * A layer of a composition (the camera picture, a filter, the skin beautifier ...).
 */
public interface Layer {

    void setEnabled(boolean enabled);
}
