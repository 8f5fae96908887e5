/*
 * Abstract CameraClient base whose overrides either do nothing (setFirstFrameListener,
 * setPermissionGranted) or throw UnsupportedOperationException. A subclass must override every
 * throwing method for the feature it supports; a caller reaching one that is not overridden gets
 * the exception instead of a default value.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CameraFirstFrameListener;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.VideoStrategy;

public abstract class CameraImpl implements CameraClient {

  /**
   * Silently ignored here, so a listener set on a subclass that does not override this is never
   * called.
   */
  @Override
  public void setFirstFrameListener(CameraFirstFrameListener cameraFirstFrameListener) {

  }

  @Override
  public void setCallback(Callback callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setPictureStrategy(PictureStrategy pictureStrategy) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setVideoStrategy(VideoStrategy videoStrategy) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setPermissionGranted(boolean permissionGranted){

  }

  /**
   * Throws rather than answering false, so callers must not rely on a default.
   */
  @Override
  public boolean hasFlashlight() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getFacing() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getPreviewDisplayWidth() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getPreviewDisplayHeight() {
    throw new UnsupportedOperationException();
  }

}
