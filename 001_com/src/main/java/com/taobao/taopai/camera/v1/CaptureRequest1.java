/*
 * A Builder is seeded from a CameraCharacteristics1's defaults, edited through its setters, and
 * frozen by build(), which copies every field into the final fields of a new request. Only the
 * fields are copied: arrays stay shared between the builder and its requests, so writing into an
 * array's contents shows in all of them.
 */
package com.taobao.taopai.camera.v1;

/**
 * The settings of one capture or preview request of a camera1 device: an immutable copy of what a
 * {@link Builder} held when {@link Builder#build()} was called. Sizes and ranges are the very arrays
 * of the device's characteristics lists (callers compare them by identity).
 */
public class CaptureRequest1 {

    public final int[] previewSize;
    public final int previewFormat;
    public final int[] previewFrameRateRange;
    public final int[] pictureSize;
    public final int pictureFormat;
    public final int rotation;
    public final int jpegQuality;
    public final int jpegThumbnailQuality;
    public final int[] jpegThumbnailSize;
    /**
     * A CameraCompat1 flash code; 0, the value when never set, has no name there, so
     * CameraCompat1.getFlashMode gives null for it.
     */
    public final int flashMode;
    public final int focusMode;
    public final boolean videoStabilization;
    public final boolean recordingHint;
    public final int zoom;
    public final int displayOrientation;
    public final int deviceOrientation;

    /**
     * Package-private, so a request is made only through Builder.build().
     */
    CaptureRequest1(Builder b) {
        previewSize = b.previewSize;
        previewFormat = b.previewFormat;
        previewFrameRateRange = b.previewFrameRateRange;
        pictureSize = b.pictureSize;
        pictureFormat = b.pictureFormat;
        rotation = b.rotation;
        jpegQuality = b.jpegQuality;
        jpegThumbnailQuality = b.jpegThumbnailQuality;
        jpegThumbnailSize = b.jpegThumbnailSize;
        flashMode = b.flashMode;
        focusMode = b.focusMode;
        videoStabilization = b.videoStabilization;
        recordingHint = b.recordingHint;
        zoom = b.zoom;
        displayOrientation = b.displayOrientation;
        deviceOrientation = b.deviceOrientation;
    }

    /** Starts from the device's defaults. */
    public static class Builder {

        int[] previewSize;
        int previewFormat;
        int[] previewFrameRateRange;
        int[] pictureSize;
        int pictureFormat;
        int rotation;
        public int jpegQuality;
        int jpegThumbnailQuality;
        int[] jpegThumbnailSize;
        int flashMode;
        int focusMode;
        boolean videoStabilization;
        boolean recordingHint;
        int zoom;
        int displayOrientation;
        /**
         * The constructor seeds only the preview, picture, jpeg and focus values; rotation,
         * flashMode, videoStabilization, recordingHint, zoom and both orientations start at 0 or
         * false, and this Builder has no setter for rotation or videoStabilization.
         */
        int deviceOrientation;

        public Builder(CameraCharacteristics1 info) {
            previewSize = info.defaultPreviewSize;
            previewFormat = info.defaultPreviewFormat;
            previewFrameRateRange = info.defaultPreviewFrameRateRange;
            pictureSize = info.defaultPictureSize;
            pictureFormat = info.defaultPictureFormat;
            // jpegQuality is the only public field, so it can be set directly as well as through
            // setJpegQuality.
            jpegQuality = info.defaultJpegQuality;
            jpegThumbnailQuality = info.defaultJpegThumbnailQuality;
            jpegThumbnailSize = info.defaultJpegThumbnailSize;
            focusMode = info.defaultFocusMode;
        }

        /**
         * Each call makes a new request from the current values, so later setter calls never
         * change a request already built.
         */
        public CaptureRequest1 build() {
            return new CaptureRequest1(this);
        }

        /**
         * Gives the stored array itself, so writing into it changes this builder and any request
         * built with it.
         */
        public int[] getPreviewSize() {
            return previewSize;
        }

        public void setPreviewSize(int[] previewSize) {
            this.previewSize = previewSize;
        }

        public void setPictureSize(int[] pictureSize) {
            this.pictureSize = pictureSize;
        }

        public void setPreviewFrameRateRange(int[] range) {
            this.previewFrameRateRange = range;
        }

        public void setJpegQuality(int jpegQuality) {
            this.jpegQuality = jpegQuality;
        }

        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        public int getFocusMode() {
            return focusMode;
        }

        public void setFocusMode(int focusMode) {
            this.focusMode = focusMode;
        }

        public boolean getRecordingHint() {
            return recordingHint;
        }

        public void setRecordingHint(boolean recordingHint) {
            this.recordingHint = recordingHint;
        }

        public int getZoom() {
            return zoom;
        }

        /**
         * Zoom starts at 0 and is stored as given, with no range check here.
         */
        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        public void setDisplayOrientation(int displayOrientation) {
            this.displayOrientation = displayOrientation;
        }

        public void setDeviceOrientation(int deviceOrientation) {
            this.deviceOrientation = deviceOrientation;
        }
    }
}
