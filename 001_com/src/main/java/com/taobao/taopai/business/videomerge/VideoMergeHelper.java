package com.taobao.taopai.business.videomerge;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.taopai.business.project.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the merge export.
 */
public class VideoMergeHelper {

    public interface OnCopyResult {
        /** @param path the copy's file path, or null when the copy failed */
        void onResult(String path);
    }

    /**
     * On Android Q an imported video is only reachable through the media store: the video with
     * this media id is copied into the project's directory (its cache directory when it has
     * none) and the copy's path is handed back; null when it could not be copied.
     */
    public static void copyForAndroidQ(Context context, Project project, long videoId, OnCopyResult result) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
        File dir = project.hasProjectDir() ? project.getProjectDir() : context.getCacheDir();
        File target = new File(dir, "import_" + videoId + ".mp4");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                result.onResult(null);
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            target.delete();
            result.onResult(null);
            return;
        }
        result.onResult(target.getPath());
    }
}
