/*
 * Contract for an image analyser that works on bitmaps drawn into a FrameLayout. It runs its work
 * on an exposed executor, can switch recognition type, and can pause or resume analysis through
 * setAnalyze. It also reacts to back presses and can be stopped.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.quanoto.android.miaojie_scan_bundle.mlscan.utils.RecognitionType;

import java.util.concurrent.Executor;

public interface VisionImageProcessor {

    void processBitmap(FrameLayout frameLayout, Bitmap bitmap);

    void stop();

    Executor getExecutor();

    void setRecognitionType(RecognitionType recognitionType);

    boolean onBackPress();

    void setAnalyze(boolean analyze);

}
