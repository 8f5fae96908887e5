/*
 * Saves one video frame as a JPEG cover image, either directly or wrapped in an RxJava Single.
 */
package com.taobao.taopai.business.edit;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCoverGenerator {

    // removeBlackBorder is not used
    public static Single<File> getCover(String inFile,
                                        File outFile,
                                        int atMillis,
                                        boolean removeBlackBorder) {
        // Nothing is read or written until the Single is subscribed, and exceptions from
        // savePosterImage reach the subscriber's error path.
        return Single.fromCallable(() -> savePosterImage(inFile, outFile, atMillis));
    }

    public static File savePosterImage(String path,
                                       File file,
                                       int timeMillis) throws Exception {
        Bitmap bmp = MediaMetadataSupport.getKeyFrame(path, timeMillis, -1);
        FileOutputStream outFile = new FileOutputStream(file);
        try {
            // Quality 100 is the highest JPEG setting, and the stream is closed in finally even if
            // compress throws.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
        } finally {
            outFile.close();
        }
        return file;
    }
}
