package com.taobao.tixel.api.stage.compat;

/**
 * A colour filter from a colour table image.
 */
public interface ColorTableFilterLayer extends Layer {

    /** @param resourcePath the colour table image; null for none */
    void setColorTablePath(String resourcePath);
}
