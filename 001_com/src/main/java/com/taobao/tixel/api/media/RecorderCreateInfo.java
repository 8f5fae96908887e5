package com.taobao.tixel.api.media;

/**
 * What a recording is made with: the output file, the audio format, the video sizes, the
 * transform from the camera picture to the video and the speed.
 */
public class RecorderCreateInfo {
    public String path;
    public int audioChannels;
    public int audioSampleRate;
    public int videoWidth;
    public int videoHeight;
    public int videoInputWidth;
    public int videoInputHeight;
    /** A 3x3 matrix (the recorder model copies its output transform in). */
    public final float[] videoTransform = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    /** 1 for normal speed; 2 records twice as fast. */
    public float speed = 1;
}
