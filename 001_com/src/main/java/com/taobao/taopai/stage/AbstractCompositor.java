/*
 * Base for compositors that adds realize and unrealize, a canvas pixel format, typed extensions
 * and a config check that picks the compositor implementation.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.session.Composition0;

abstract public class AbstractCompositor
    implements Compositor, Composition0
{
    public static final int SUPPORTED_CONTENT_BIT_SET = 30159;

    @Override
    @Deprecated
    abstract public void setVideoFrame(int width, int height);
    abstract public void realize();
    abstract public void unrealize();

    abstract public void setCanvasPixelFormat(int disableAlpha);
    abstract public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory);

    /**
     * Reads "useRaceCompositorImpl" from the "taopai" Orange namespace. An empty or missing value
     * gives true; any other value gives true only on an exact, case-sensitive "true", so "TRUE"
     * gives false.
     */
    public static boolean useRaceForCompositor() {
        String useRaceCompositorImpl = OrangeConfig.getInstance().getConfig("taopai", "useRaceCompositorImpl", "");

        if (TextUtils.isEmpty(useRaceCompositorImpl)) {
            return true;
        }

        return TextUtils.equals(useRaceCompositorImpl, "true");
    }
}
