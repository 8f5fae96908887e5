package com.taobao.tixel.api.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;

/**
 * Receives the pictures a camera takes: first the pictures' format, then each picture.
 */
public interface ImageCaptureObserver {

    void onImageConfigured(@NonNull ImageDescription imageDescription, @Nullable Object extra);

    void onImageCaptured(@NonNull TimedImage<?> capture, @Nullable Object extra);
}
