/*
 * Declares the image-processing contract. Callers pass frames as a Bitmap or a CameraX ImageProxy
 * together with a FrameLayout, choose a RecognitionType, get an Executor, and can stop processing;
 * processImageProxy may throw MlKitException.
 */
package com.taobao.quatavio.mlscan;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;
import com.taobao.quatavio.mlscan.utils.RecognitionType;

import java.util.concurrent.Executor;

/** An interface to process images. */
public interface VisionImageProcessor {

  /** Processes a {@link Bitmap}. */
  void processBitmap(FrameLayout sourceFrame, Bitmap bitmap);

  /** Processes an {@link ImageProxy}. */
  void processImageProxy(FrameLayout sourceFrame, ImageProxy image) throws MlKitException;

  void setRecognitionType(RecognitionType recognitionType);

  Executor getExecutor();

  void stop();

  void setAnalyze(boolean analyze);

  boolean onBackPress();
}
