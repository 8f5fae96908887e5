/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.image;

public class ImageInitBusinss {
    private static final ImageInitBusinss INSTANCE = new ImageInitBusinss();

    public static ImageInitBusinss getInstance() {
        return INSTANCE;
    }
    public static void newInstance(android.app.Application application, com.taobao.tao.image.IImageStrategySupport strategySupport) {}
    public void notifyConfigsChange() {}
}
