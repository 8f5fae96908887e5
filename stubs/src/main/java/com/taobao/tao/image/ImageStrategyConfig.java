/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

/** How an image URL is to be decided: a named strategy with its switches; made by {@link Builder}. */
public class ImageStrategyConfig {
    public final String name;
    public final int bizId;
    public final boolean quality;
    public final boolean sharpen;
    public final boolean webP;
    public final TaobaoImageUrlStrategy.ImageQuality finalImageQuality;

    ImageStrategyConfig(Builder b) {
        name = b.name;
        bizId = b.bizId;
        quality = b.quality;
        sharpen = b.sharpen;
        webP = b.webP;
        finalImageQuality = b.finalImageQuality;
    }

    public static Builder newBuilderWithName(String name) {
        return new Builder(name, 0);
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    @Override
    public String toString() {
        return "ImageStrategyConfig{name=" + name + ", bizId=" + bizId + ", quality=" + quality + ", sharpen="
                + sharpen + ", webP=" + webP + ", finalImageQuality=" + finalImageQuality + "}";
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private boolean quality;
        private boolean sharpen;
        private boolean webP;
        private TaobaoImageUrlStrategy.ImageQuality finalImageQuality;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder enableQuality(boolean enable) {
            quality = enable;
            return this;
        }

        public Builder enableSharpen(boolean enable) {
            sharpen = enable;
            return this;
        }

        public Builder enableWebP(boolean enable) {
            webP = enable;
            return this;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            finalImageQuality = quality;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
