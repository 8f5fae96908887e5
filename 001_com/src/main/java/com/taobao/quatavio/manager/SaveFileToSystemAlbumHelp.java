/*
 * Puts images and videos into the shared DCIM gallery. A bitmap, passed in or decoded from a path,
 * goes through the MediaStore on Android Q and later: a pending row is filled with JPEG data and
 * then published. Before Q it is written to a file under DCIM/<package name> and then scanned.
 * Videos are copied into DCIM/tp_download, writing through a registered MediaStore row or copying
 * the file directly when no row is created, and a scan broadcast follows. The public save methods
 * report failure as false instead of throwing.
 */
package com.taobao.quatavio.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveFileToSystemAlbumHelp {
    private static final String TAG = "SaveFileToSystemAlbumHe";


    private static void copyFileAfterQ(Context context, ContentResolver contentResolver, File proxy, Uri newFileUri) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= 29) {
            OutputStream os = contentResolver.openOutputStream(newFileUri);
            Files.copy(proxy.toPath(), os);
            os.close();
            proxy.delete();
        }

    }

    /**
     * Names the image from the clock: 123456789 ms gives "123456789.jpg" in DCIM/<package name>.
     * DATE_TAKEN stays in milliseconds, while DATE_MODIFIED and DATE_ADDED become seconds
     * (123456). IS_PENDING 1 hides the entry from other apps until saveBitmapToAlbumAfterQ sets it
     * to 0. The caller shown runs this only on Q or later, where RELATIVE_PATH and IS_PENDING
     * exist.
     */
    public static ContentValues getImageContentValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return values;
    }

    /**
     * Takes the name and size from the given file and stores the timestamp unchanged in all three
     * date columns. RELATIVE_PATH is added only on Q and later, where that column exists.
     */
    public static ContentValues getVideoContentValues(Context context, File paramFile, long timestamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.DownloadColumns.TITLE, paramFile.getName());
        values.put(MediaStore.DownloadColumns.DISPLAY_NAME, paramFile.getName());
        values.put(MediaStore.DownloadColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.DownloadColumns.DATE_MODIFIED, timestamp);
        values.put(MediaStore.DownloadColumns.DATE_ADDED, timestamp);
        values.put(MediaStore.MediaColumns.SIZE, paramFile.length());
        return values;
    }

    @NonNull
    private static Uri insertVideoIntoMediaStore(@NonNull Context context, @NonNull File videoFile, long duration) {
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.DownloadColumns.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.DownloadColumns.DATE_ADDED, currentTimeMillis / 1000);
        values.put(MediaStore.DownloadColumns.DATE_MODIFIED, currentTimeMillis / 1000);
        values.put(MediaStore.DownloadColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.DownloadColumns.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, duration);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * A null bitmap, including a failed decode in saveImgFileToAlbum, returns false at once. Below
     * Q the bitmap is recycled after saving, so callers must not draw it afterwards.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap image)  {
        if (image == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(context, image);
        } else {
            return saveBitmapToAlbumAfterQ(context, image);
        }
    }

    private static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap image) {

        Uri external;
        // Uses the external image collection only while shared storage is mounted, and the
        // internal one otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues values = getImageContentValues(context);
        ContentResolver resolver = context.getContentResolver();
        // A null insert means no row was created, so there is nothing to delete.
        Uri insertUri = resolver.insert(external, values);
        if (insertUri == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(insertUri);
            // A false result is turned into an exception so the catch below removes the
            // half-written pending row.
            if (!image.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
                throw new IOException("compress returned false");
            }
            // Reuses the values object: after clearing it holds only IS_PENDING 0, so the update
            // publishes the image without rewriting the other columns.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(insertUri, values, null, null);
        } catch (Exception e) {
            // Runs for any failure after the insert, including failing to open the stream, so no
            // empty pending entry stays behind.
            resolver.delete(insertUri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private static boolean saveBitmapToAlbumBeforeQ(Context context, Bitmap image)  {
        OutputStream outputStream = null;

        File storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Target is DCIM/<package name>/<millis>.jpg; the package folder may not exist yet, hence
        // mkdirs on the parent.
        File imageFile = new File(storePath, context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg");
        boolean isSuccess = false;
        try {
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
            isSuccess = image.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            // Frees the pixel memory once the JPEG is written; only this pre-Q path recycles.
            if (!image.isRecycled()) {
                image.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Asks the scanner to index the new file so it shows in the gallery; the empty callback
        // means this method returns without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) -> {
                });
        return isSuccess;
    }

    public static boolean saveImgFileToAlbum(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");

        try {
            // decodeFile yields null for a missing or undecodable file, which saveBitmapToAlbum
            // turns into false.
            Bitmap sourceBitmap = BitmapFactory.decodeFile(imageFile);
            return saveBitmapToAlbum(context, sourceBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        try {
            File f = new File(videoFile);
            // The destination is DCIM/tp_download/<source file name>, and the duration is read
            // from the source before any row exists.
            File storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File downloadDir = new File(storePath, "tp_download");
            downloadDir.mkdirs();
            long duration = MediaMetadataSupport.getDurationMillis(f.getAbsolutePath());
            File newFileName = new File(downloadDir, f.getName());

            // Registers the destination before any bytes are copied, so the row points at the path
            // the copy will fill.
            Uri insertUri = insertVideoIntoMediaStore(context, newFileName, duration);
            // With no MediaStore row, the source is copied straight to the destination path.
            if (insertUri == null) {
                FileUtil.copy(f, newFileName);
            }else {
                try {
                    // The descriptor is closed in the finally block. On any failure the row is
                    // deleted and the exception rethrown to the outer catch, which returns false.
                    ParcelFileDescriptor destFD = context.getContentResolver().openFileDescriptor(insertUri, "rw");

                    try {
                        FileUtil.copy(f, destFD);
                    } finally {
                        destFD.close();
                    }
                } catch (Exception e) {
                    context.getContentResolver().delete(insertUri, null, null);
                    throw e;
                }
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(newFileName));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
