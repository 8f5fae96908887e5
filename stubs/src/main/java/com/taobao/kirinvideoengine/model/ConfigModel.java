/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.model;

import com.taobao.avplayer.DWAspectRatio;

/** How the videos are played. */
public class ConfigModel {
    public final boolean enablePreDownload;
    public final boolean enableBitrateDecide;
    public final DWAspectRatio videoAspectRatio;
    public final boolean enableBackgroundPlayVideo;
    public final boolean enablePauseInBackGround;
    public final int videoWidth;
    public final int videoHeight;
    public final boolean looping;
    public final boolean mute;

    private ConfigModel(ConfigModelBuilder b) {
        enablePreDownload = b.enablePreDownload;
        enableBitrateDecide = b.enableBitrateDecide;
        videoAspectRatio = b.videoAspectRatio;
        enableBackgroundPlayVideo = b.enableBackgroundPlayVideo;
        enablePauseInBackGround = b.enablePauseInBackGround;
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        looping = b.looping;
        mute = b.mute;
    }

    public static class ConfigModelBuilder {
        private boolean enablePreDownload;
        private boolean enableBitrateDecide;
        private DWAspectRatio videoAspectRatio = DWAspectRatio.DW_FIT_CENTER;
        private boolean enableBackgroundPlayVideo;
        private boolean enablePauseInBackGround;
        private int videoWidth;
        private int videoHeight;
        private boolean looping;
        private boolean mute;

        public ConfigModelBuilder enablePreDownload(boolean enable) {
            this.enablePreDownload = enable;
            return this;
        }

        public ConfigModelBuilder enableBitrateDecide(boolean enable) {
            this.enableBitrateDecide = enable;
            return this;
        }

        public ConfigModelBuilder videoAspectRatio(DWAspectRatio ratio) {
            if (ratio != null) {
                this.videoAspectRatio = ratio;
            }
            return this;
        }

        public ConfigModelBuilder enableBackgroundPlayVideo(boolean enable) {
            this.enableBackgroundPlayVideo = enable;
            return this;
        }

        public ConfigModelBuilder enablePauseInBackGround(boolean enable) {
            this.enablePauseInBackGround = enable;
            return this;
        }

        public ConfigModelBuilder videoWidth(int width) {
            this.videoWidth = width;
            return this;
        }

        public ConfigModelBuilder videoHeight(int height) {
            this.videoHeight = height;
            return this;
        }

        public ConfigModelBuilder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public ConfigModelBuilder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public ConfigModel build() {
            return new ConfigModel(this);
        }
    }
}
