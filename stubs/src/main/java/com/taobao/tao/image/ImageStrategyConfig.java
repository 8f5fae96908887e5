/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.image;

public class ImageStrategyConfig {

    public static class Builder {
    }
    public static com.taobao.tao.image.ImageStrategyConfig.Builder newBuilderWithName(String a0) { return null; }
    public void newBuilderWithName(String a0, int a1) {}
}
