/* Stand-in for the shooting SDK's bundled image picker (com.taobao.taopai.business.share.imgpicker): what a pick asks for. See README. */
package com.taobao.taopai.business.share.imgpicker;

/** A pick request: single or multiple, crop or not (and to what aspect / size), request code. */
public class ImageConfig {

    private final ImageLoader imageLoader;
    private final boolean mutiSelect;
    private final boolean crop;
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final int requestCode;

    private ImageConfig(Builder b) {
        this.imageLoader = b.imageLoader;
        this.mutiSelect = b.mutiSelect;
        this.crop = b.crop;
        this.aspectX = b.aspectX;
        this.aspectY = b.aspectY;
        this.outputX = b.outputX;
        this.outputY = b.outputY;
        this.requestCode = b.requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean mutiSelect = true;
        private boolean crop = true;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = -1;
        private int outputY = -1;
        private int requestCode;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder closeCrop() {
            this.crop = false;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
