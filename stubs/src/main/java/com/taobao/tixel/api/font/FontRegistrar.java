/* Stand-in for the video SDK's font API (com.taobao.tixel.api.font): where fonts are registered by name. See README. */
package com.taobao.tixel.api.font;

/**
 * Registers a font file under a family name, for text drawn on videos and images.
 */
public interface FontRegistrar {

    /** @param uri an asset path, an {@code assets:} URI or an {@code android.resource:} URI */
    void registerFont(String fontName, String uri);
}
