package com.taobao.tixel.api.stage.compat;

/**
 * What a compositor draws: a fixed set of layers, looked up by their type.
 */
public interface ConfiguredComposition {

    /** @return null when the composition has no layer of the type */
    <T extends Layer> T getLayer(Class<T> type);
}
