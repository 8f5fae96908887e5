/*
 * Shares one ImageReader through reference counting so that it stays open while images taken from
 * it are in use. Each image returned by acquireNextImage holds one extra reference on the reader.
 * Recycling an image closes it and drops that reference, and the reader's own recycle callback
 * closes the reader.
 */
package com.taobao.taopai.android.media;

import android.media.Image;
import android.media.ImageReader;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;

public final class SharedImageReader extends AtomicRefCounted<ImageReader>
{

    public SharedImageReader( ImageReader reader ) {
        super( reader,SharedImageReader::onImageReaderRecycled);
    }

    private static void onImageReaderRecycled(AtomicRefCounted<ImageReader> it, int flags)
    {
        it.get().close();
    }

    private void onImageRecycled(AtomicRefCounted<Image> it,int flags)
    {
        it.get().close();
        release();
    }

    public TimedImage<Image> acquireNextImage() {
        Image image = this.get().acquireNextImage();
        // When no image is available, null is returned and no reference is taken.
        if (image == null) {
            return null;
        }
        long timestamp = image.getTimestamp();
        TimedImage<Image> ret = new TimedImage<>(image, this::onImageRecycled);
        ret.setTimestamp(timestamp);
        addRef();
        return ret;
    }

}
