package com.taobao.taopai.mediafw.impl;

/**
 * Maps a source's sample times onto the composition's time line and decides each sample's fate:
 * feedSample answers 0 to keep it, 1 to repeat from the seek time, 2 to drop it, 3 to stop.
 */
public interface TimeEditor {

    int feedSample(long pts, int sampleType);

    long getCompositionTime(long pts);
}
