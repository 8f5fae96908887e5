/*
 * Connects a DefaultDataLocator, which holds a file path, a Uri, a Context and a MIME type, to
 * Android media classes. The configure overloads try the file path first and fall back to the Uri.
 * createMediaMuxer writes either to the path or to a descriptor opened through the content
 * resolver. fixRotation fills a video format's rotation key from metadata on older platform
 * versions.
 */
package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.util.PhoneUtils;
import com.taobao.taopai.util.UriUtils;
import com.taobao.tixel.logging.Log;

import java.io.File;
import java.io.IOException;

public class MediaInterop {
    private static final String TAG = "MediaInterop";

    private static final String OPEN_MODE_WRITE = "w";

    /**
     * A failed path setup is logged and falls through to the Uri. On devices matched by PhoneUtils
     * the Uri is first resolved to a file path, and the Uri itself is used only if that fails too.
     * With neither path nor Uri the extractor stays unconfigured and no error is raised; an
     * IOException from the Uri setup reaches the caller.
     */
    public static void configure(MediaExtractor sink, DefaultDataLocator source) throws IOException {
        File file = source.path;
        if (null != file) {
            String filePath = file.getAbsolutePath();
            if (setDataSourceByFilePath(sink, filePath)) {
                return;
            }
        }
        Uri uri = source.uri;
        if (null != uri) {
            String filePath = null;
            if (PhoneUtils.isHuaWeiMate30()) {
                filePath = UriUtils.getFilePathFromUri(source.context, uri);
            }
            if (!TextUtils.isEmpty(filePath) && setDataSourceByFilePath(sink, filePath)) {
                return;
            }
            sink.setDataSource(source.context, uri, null);
        }
    }

    public static void configure(MediaMetadataRetriever sink, DefaultDataLocator source) {

        // An exception from the path setup is swallowed so the Uri can be tried. With no Uri the
        // retriever stays unconfigured.
        File file = source.path;
        if (null != file) {
            try {
                sink.setDataSource(file.getAbsolutePath());
                return;
            } catch (Exception ignored) {
            }
        }

        Uri uri = source.uri;
        if (null != uri) {
            sink.setDataSource(source.context, uri);
        }
    }

    public static void configure(MediaPlayer sink, DefaultDataLocator source) throws IOException {

        // Same order as the retriever overload; only the Uri setup can throw to the caller.
        File file = source.path;
        if (null != file) {
            try {
                sink.setDataSource(file.getAbsolutePath());
                return;
            } catch (Exception ignored) {
            }
        }

        Uri uri = source.uri;
        if (null != uri) {
            sink.setDataSource(source.context, uri);
        }
    }

    public static MediaMuxer createMediaMuxer(DefaultDataLocator dataLocator, Tracker tracker, int loggingLevel) throws IOException {

        MediaMuxer muxer;

        File file = dataLocator.path;
        if (null != file) {
            // A failure to create the parent directory is only logged, and muxer construction
            // still proceeds.
            File dirFile = file.getParentFile();
            dirFile.mkdirs();
            if (! dirFile.isDirectory()) {
                Log.fe(TAG, "muxer output directory is not created: %s", dirFile.getAbsolutePath());
            }
            muxer = new MediaMuxer(dataLocator.path.getAbsolutePath(), tracker, loggingLevel);
        }
        else {
            // Without a path the Uri must be set. It is opened for writing, and the locator's MIME
            // type is passed to the muxer.
            ParcelFileDescriptor fd = dataLocator.context.getContentResolver().openFileDescriptor(dataLocator.uri, OPEN_MODE_WRITE);
            IOContext ioContext = new IOContext(fd, true, tracker, loggingLevel);
            muxer = new MediaMuxer(ioContext, null, null, dataLocator.mime, tracker, loggingLevel);
        }

        return muxer;
    }

    public static void fixRotation(DefaultDataLocator source, MediaFormat format) {
        try {
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            // Runs only below Android M and only for video MIME types; in every other case the
            // format is left as it is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && !TextUtils.isEmpty(mimeType)
                    && mimeType.startsWith(MediaFormatSupport.MIMETYPE_VIDEO_PREFIX)
                ) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    MediaInterop.configure(retriever, source);
                    String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // A missing rotation entry makes parseInt throw. The exception is logged and
                    // "rotation-degrees", the key getRotation reads, is not changed.
                    int rotationDegrees = Integer.parseInt(rotationString);
                    format.setInteger("rotation-degrees", rotationDegrees);
                } catch(Exception e) {
                    Log.e(TAG, "", e);
                } finally {
                    try {
                        retriever.release();
                    } catch (RuntimeException e) {
                    }
                }
            }
        }
        catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(e);
        }
    }
    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown without being
     * declared or wrapped. The RuntimeException return type lets callers write throw
     * sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Try to set data source by filePath.
     */
    private static boolean setDataSourceByFilePath(MediaExtractor sink, @Nullable String filePath) {
        // A null or empty path returns false without touching the extractor. A failed
        // setDataSource is logged and also returns false, so the caller can try the Uri.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            sink.setDataSource(filePath);
            return true;
        }
        catch (Exception e) {
            Log.e(TAG, null, e);
            return false;
        }
    }
}
