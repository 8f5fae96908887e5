package com.taobao.tixel.api.stage.compat;

/**
 * Skin smoothing and whitening.
 */
public interface SkinBeautifierLayer extends Layer {

    /** The beautifier's values by index (0..1 each). */
    void setBeautifierParameterSet(float[] values);
}
