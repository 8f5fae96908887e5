package com.taobao.tixel.api.stage.compat;

import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.dom.Document;

/**
 * Feeds a composition with a document's content (drawings, stickers) and tells it when the
 * content changed.
 */
public interface CompositionClient {

    Document getDocument();

    FontRegistrar getFontRegistrar();

    /** @param changeFlags which parts changed (8: stickers, 0x400: drawings; -1: all) */
    void notifyContentChanged(int changeFlags);

    void setComposition(ConfiguredComposition composition);
}
