/*
 * Contract for a compositor: extension lookup by class, pause and resume, shard mask and
 * invalidation, a few deprecated frame and transform setters, and closing.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.Extension;

import java.io.Closeable;

public interface Compositor extends Closeable {
    @Nullable
    <T extends Extension> T getExtension(@NonNull Class<T> extClz);

    @Deprecated
    Composition0 getComposition();

    void onPause();

    void onResume();

    void setShardMask(int mask);

    void setInvalidate();

    @Deprecated
    void setVideoFrame(int width, int height);

    @Deprecated
    void setVideoTransform(int srcWidth, int srcHeight, int tgtWidth, boolean fitOrFill, float[] matrix);

    /**
     * Redeclared without a checked exception, so callers need no IOException handling.
     */
    @Override
    void close();
}
