/*
 * Stores the bytes of the HTTP download started by saveImage as a picture on the device and
 * reports the outcome through the shared JSContextAdapter. Only onHttpFinish does any work; the
 * other callbacks are empty. It first requires mounted external storage. On API 29 or codename Q
 * it hands the bytes to FileUtil.createImageInMediaStore. On older systems it writes a file into a
 * package-named folder under the public DCIM directory, registers the file with MediaStore and
 * asks the media scanner to scan it. Failures carry an error code from ImageBridge and a message.
 */
package com.taobao.android.miniimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class HttpListener implements IWMLHttpService.OnHttpListener {
    private static final String TAG = "HttpListener";

    /**
     * Adapter for the JS call being answered; results go out through its success and failed
     * methods, and its getContext supplies the Android Context.
     */
    private JSContextAdapter mContext;
    HttpListener(JSContextAdapter context) {
        this.mContext = context;
    }

    @Override
    public void onHeadersReceived(int headerSize, Map<String, List<String>> headers) {

    }

    @Override
    public void onHttpFinish(String response, byte[] responseBytes) {
        // This check runs before the API-level branch, so storage that is not mounted fails with
        // the no-permission code even on API 29 and later.
        if(isExternalStorageWritable()) {
            Context context = this.mContext.getContext();
            if(responseBytes == null || context == null) {
                JSONObject obj = new JSONObject();
                obj.put("error",ImageBridge.ERROR_CODE_FAIL_SAVE_PICTURE);
                obj.put("msg","Http response is null or Android Context is null");
                mContext.failed(Status.EXCEPTION, obj);
                return;
            }

            // Either test selects the MediaStore path; the codename test also covers Q preview
            // builds whose SDK_INT is still below 29.
            if(TextUtils.equals("Q", Build.VERSION.CODENAME)||Build.VERSION.SDK_INT >= 29){
                boolean success = FileUtil.createImageInMediaStore(context, responseBytes);
                if(success){
                    mContext.success();
                }else {
                    JSONObject obj = new JSONObject();
                    obj.put("error", ImageBridge.ERROR_CODE_FAIL_SAVE_PICTURE);
                    obj.put("msg","save failure on android Q");
                    mContext.failed(Status.EXCEPTION, obj);
                }
            }
            else{
                // The target folder is DCIM/<package name>. mkdir creates only this last level, so
                // if DCIM itself is absent it returns false and the call fails with the
                // no-permission code.
                File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getPackageName());
                if(storageDir.exists() || storageDir.mkdir()) {
                    writeToFile(responseBytes, storageDir);
                } else {
                    // File does not exist and fails to create dir
                    JSONObject obj = new JSONObject();
                    obj.put("error",ImageBridge.ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
                    obj.put("msg","No permission to write during image.saveImage");
                    mContext.failed(Status.NO_PERMISSION, obj);
                }
            }

        } else {
            JSONObject obj = new JSONObject();
            obj.put("error",ImageBridge.ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
            obj.put("msg","No permission to write during image.saveImage");
            mContext.failed(Status.NO_PERMISSION, obj);
        }
    }

    private void writeToFile(byte[] responseBytes, File storageDir) {
        // The name is the current time in milliseconds plus the extension guessed from the bytes,
        // for example 1234567890123.jpg for JPEG data; an unrecognized format gives a name with no
        // extension.
        File file = new File(storageDir, System.currentTimeMillis() + getPicExtension(responseBytes));
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                out.write(responseBytes);
                out.flush();

                //callback
                insertPicToAlbum(file);
                // insertPicToAlbum catches its own exceptions, so a failed gallery registration
                // still leads to success here.
                Map<String, Object> result = new ArrayMap<>();
                mContext.success(result);
            } finally {
                // close runs even when write or flush throws; an IOException from any of them is
                // reported below as a save failure with the stack trace as the message.
                out.close();
            }
        } catch (IOException e) {
            JSONObject obj = new JSONObject();
            obj.put("error", ImageBridge.ERROR_CODE_FAIL_SAVE_PICTURE);
            obj.put("msg", Log.getStackTraceString(e));
            mContext.failed(Status.EXCEPTION, obj);
        }
    }

    /**
     * Reads only the image header (inJustDecodeBounds) to get the MIME type, then drops the
     * six-character "image/" prefix. For example, "image/jpeg" becomes ".jpg" and "image/png"
     * becomes ".png". Empty input, an undecodable header or any exception yields an empty string.
     */
    private String getPicExtension(byte[] responseBytes) {
        try {
            if(responseBytes == null || responseBytes.length == 0) {
                return "";
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(responseBytes, 0 ,responseBytes.length, options);
            String mimeType = options.outMimeType;
            if(TextUtils.isEmpty(mimeType)) {
                return "";
            }
            String ext = mimeType.substring(6);
            switch (ext) {
                case "jpeg": {
                    ext = "jpg";
                    break;
                }
                default: {
                    //other types
                    break;
                }

            }
            return "." + ext;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds a MediaStore row that points at the file's absolute path, then broadcasts a media-scan
     * request for the file's Uri; any exception is only logged.
     */
    private void insertPicToAlbum(File picFile){
        //insert pic
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picFile.getAbsolutePath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
            // Falls back to image/jpeg when the file header cannot be decoded, so the row always
            // carries a MIME type.
            String mimeType = TextUtils.isEmpty(options.outMimeType) ? "image/jpeg" : options.outMimeType;
            values.put(MediaStore.Images.Media.MIME_TYPE,mimeType); // the MIME type(such as image/jpeg) of the file are required or it would not be found in system
            mContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);

            Uri uri = Uri.fromFile(picFile);
            mContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
        }catch (Exception e){
            Log.e(TAG, "insertPicToAlbum fail:",e);
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and removed storage count as not
     * writable.
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public void onHttpStart() {

    }

    public void onHttpUploadProgress(int uploadProgress) {

    }

    @Override
    public void onHttpResponseProgress(int responseProgress) {

    }
}
