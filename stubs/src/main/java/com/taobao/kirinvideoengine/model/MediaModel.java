/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.model;

/** One video to play. */
public class MediaModel {
    public final String videoId;
    public final String type;
    public final String mediaType;
    public final String source;
    public final String videoSource;
    public final String videoResourceStr;
    public final String videoUrl;
    public final String videoPlayScenes;
    public final String uniqueIdentifier;
    public final int index;

    private MediaModel(MediaModelBuilder b) {
        videoId = b.videoId;
        type = b.type;
        mediaType = b.mediaType;
        source = b.source;
        videoSource = b.videoSource;
        videoResourceStr = b.videoResourceStr;
        videoUrl = b.videoUrl;
        videoPlayScenes = b.videoPlayScenes;
        uniqueIdentifier = b.uniqueIdentifier;
        index = b.index;
    }

    public static class MediaModelBuilder {
        private final String videoId;
        private String type;
        private String mediaType;
        private String source;
        private String videoSource;
        private String videoResourceStr;
        private String videoUrl;
        private String videoPlayScenes;
        private String uniqueIdentifier;
        private int index;

        public MediaModelBuilder(String videoId) {
            this.videoId = videoId;
        }

        public MediaModelBuilder type(String type) {
            this.type = type;
            return this;
        }

        public MediaModelBuilder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public MediaModelBuilder source(String source) {
            this.source = source;
            return this;
        }

        public MediaModelBuilder videoSource(String videoSource) {
            this.videoSource = videoSource;
            return this;
        }

        public MediaModelBuilder videoResourceStr(String videoResourceStr) {
            this.videoResourceStr = videoResourceStr;
            return this;
        }

        public MediaModelBuilder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public MediaModelBuilder videoPlayScenes(String videoPlayScenes) {
            this.videoPlayScenes = videoPlayScenes;
            return this;
        }

        public MediaModelBuilder uniqueIdentifier(String uniqueIdentifier) {
            this.uniqueIdentifier = uniqueIdentifier;
            return this;
        }

        public MediaModelBuilder index(int index) {
            this.index = index;
            return this;
        }

        public MediaModel build() {
            return new MediaModel(this);
        }
    }
}
