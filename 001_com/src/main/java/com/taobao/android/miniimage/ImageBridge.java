/*
 * Exposes image APIs to mini-program JavaScript: choosing images, previewing them, compressing
 * local files, reading image size and saving a remote image to the album. Each @JSBridgeMethod
 * reads its JSON parameters and rejects bad values with PARAM_ERR. It then either passes the work
 * to ImageUtils with a JSContextAdapter wrapping the invoke context, or does the work inline and
 * answers through the context. saveImage chains three asynchronous steps. requestPermission checks
 * for or asks for storage permission, PerReceiver waits for the result broadcast, and on grant an
 * HTTP request is sent whose HttpListener stores the bytes.
 */
package com.taobao.android.miniimage;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.service.IWMLHttpService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLLogService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class ImageBridge extends JSBridge {
    private static final String TAG = "ImageBridge";
    // Key under which the numeric ERROR_CODE_* values below are placed in failure payloads;
    // HttpListener and ImageChooseCallback use the same codes.
    public static final String ERROR_STRING = "error";
    public static final int ERROR_CODE_INVAILD_URL = 2;
    public static final int ERROR_CODE_NO_PERMISSION = 13;
    public static final int ERROR_CODE_USER_CANCEL_OPERATION = 11;
    public static final int ERROR_CODE_FAIL_SAVE_PICTURE = 17;
    public static final int ERROR_CODE_NO_PERMISSION_OPEN_ALBUM = 15;

    // Returns the BitmapFactory sampling factor for an image whose bounds were decoded into
    // options, choosing the smaller of the two rounded ratios. For 2880x4320 against 720x1080,
    // both ratios are 4, so every fourth pixel is kept in each direction. For 1440x4320, the
    // ratios are 4 and 2, so the result is 2. When decoding the bounds failed, outWidth and
    // outHeight are -1 and the result stays 1.
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqHeight) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    // Reads sourceType as a list of strings. "camera" and "album" turn on their flags, and empty
    // or other entries are ignored. A missing list enables both sources, while an empty list
    // enables neither. Returns (camera, album).
    private static Pair<Boolean, Boolean> parseCameraOrPhoto(JSONObject params) {
        JSONArray sourceTypes = params.getJSONArray("sourceType");
        boolean chooseFromCamera = false, chooseFromPhoto = false;
        if (sourceTypes == null) {
            chooseFromCamera = true;
            chooseFromPhoto = true;
        } else {
            for (int i = 0; i < sourceTypes.size(); ++i) {
                String sourceType = sourceTypes.getString(i);
                if (TextUtils.isEmpty(sourceType)) {
                    continue;
                }
                switch (sourceType) {
                    case "camera": {
                        chooseFromCamera = true;
                        break;
                    }
                    case "album": {
                        chooseFromPhoto = true;
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return new Pair<>(chooseFromCamera, chooseFromPhoto);
    }

    // Parses extraParams.oneSelectionCrop.ratio in the form "W:H"; for example, "16:9" gives (16,
    // 9). Anything missing leaves (1, 1). A string without ':' makes indexOf return -1, so
    // substring throws and the defaults stay. A non-numeric part throws NumberFormatException,
    // which is logged.
    private static Pair<Integer,Integer> parseRatio(JSONObject extraParams) {
        String ratio = null;
        int widthRatio = 1;
        int heightRatio = 1;
        if (extraParams != null) {
            JSONObject oneSelectionCrop = extraParams.getJSONObject("oneSelectionCrop");
            if (oneSelectionCrop != null) {
                ratio = oneSelectionCrop.getString("ratio");
                if (ratio != null) {
                    // Parse ratio
                    int index = ratio.indexOf(':');
                    try {
                        // Only apply the width once both parts parsed
                        int parsedWidthRatio = Integer.parseInt(ratio.substring(0, index));
                        heightRatio = Integer.parseInt(ratio.substring(index + 1, ratio.length()));
                        widthRatio = parsedWidthRatio;
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                        IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
                        if (logService != null) {
                            logService.loge(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
        return new Pair<>(widthRatio, heightRatio);
    }

    // Request code used by requestPermission; PerReceiver acts only on results carrying this code.
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 0x20;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 0x1;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 0x2;

    /**
     * api: chooseImage
     */
    @JSBridgeMethod
    public void chooseImage(JSONObject params, JSInvokeContext context) {
        Log.e(TAG, "chooseImage in");
        // A missing count means one image.
        int maxCount = params.containsKey("count") ? params.getIntValue("count") : 1;
        // Check the value of count, it should be more than zero
        if (maxCount < 1) {
            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "the value of count is smaller than one");
            context.failed(Status.PARAM_ERR, result);
            return;
        }

        // Check camera and album
        Pair<Boolean, Boolean> cameraOrPhoto = parseCameraOrPhoto(params);
        boolean chooseFromCamera = cameraOrPhoto.first, chooseFromPhoto = cameraOrPhoto.second;

        // Whether to show the camera filter
        JSONObject extraParams = params.getJSONObject("extraParams");
        boolean isShowFilter = false;
        if (extraParams != null && extraParams.containsKey("cameraFilter")) {
            // The value is compared as text, so both a JSON boolean true and the string "true"
            // enable the filter; anything else leaves it off.
            String isShowFilterString = extraParams.get("cameraFilter").toString();
            if (TextUtils.equals(isShowFilterString, Boolean.TRUE.toString())) {
                isShowFilter = true;
            }
        }

        // Crop ratio
        Pair<Integer, Integer> ratio = parseRatio(extraParams);
        int widthRatio = ratio.first, heightRatio = ratio.second;

        // start the image chooser
        ImageUtils.startImageChooser(new JSContextAdapter(context),
                chooseFromCamera, chooseFromPhoto, isShowFilter, true, widthRatio, heightRatio, maxCount);
    }

    /**
     * Api: previewImage
     */
    @JSBridgeMethod
    public void previewImage(JSONObject params, JSInvokeContext context) {
        Log.e(TAG, "previewImage");

        JSContextAdapter contextAdapter = new JSContextAdapter(context);
        int index = 0;
        JSONArray array = params.getJSONArray("urls");

        // current is the starting index and defaults to 0. Only negative values are rejected here;
        // an index past the end of urls is passed on unchanged.
        if(params.containsKey("current")){
            index = params.getIntValue("current");
        }
        if(index < 0){
            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "the value of current is smaller than 0");
            context.failed(Status.PARAM_ERR, result);
            return;
        }

        List<MediaImage> fileList = new ArrayList<>();
        for(Object path:array.toArray()){
            MediaImage image = new MediaImage();
            image.setPath((String)path);
            fileList.add(image);
        }

        // The raw urls array and the index go to ImageUtils along with the adapter; this method
        // sends no success itself.
        ImageUtils.startImagePreview(contextAdapter,array, index);
    }

    /**
     * api:compressImage
     */
    @JSBridgeMethod
    public void compressImage(final JSONObject param, final JSInvokeContext context) {

        Log.e(TAG, "compressImage");

        // These bounds only drive the choice of inSampleSize; the decoded image is not scaled to
        // exactly this size.
        int width = 720;
        int height = 1080;
        // Default when compressLevel is absent. The accepted range is 0 to 4 inclusive, and
        // ImageUtils.getImageQuality turns the level into the value handed to writeImageToFile.
        int level = 4;
        JSContextAdapter jsContextAdapter = new JSContextAdapter(context);

        if (param.containsKey("compressLevel")) {
            level = param.getIntValue("compressLevel");
        }

        if (level < 0 || level > 4) {
            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "compress level is smaller than 0 or bigger than 4");
            context.failed(Status.PARAM_ERR, result);
            return;
        }

        JSONArray fileList = param.getJSONArray("apFilePaths");

        int finalLevel = ImageUtils.getImageQuality(level, context.getContext());
        JSONArray resultArray = new JSONArray();
        File dirFile = context.getContext().getFilesDir();

        // Files are handled in order on the calling thread. A file whose output yields no relative
        // path is left out, so the result list can be shorter than the input and positions may not
        // line up.
        for (int i = 0; i < fileList.size(); i++) {
            String filePath = fileList.getString(i);
            // apFilePaths entries are virtual paths; WMLFileManager resolves each to a real file
            // path for decoding.
            String absolutePath = WMLFileManager.getInstance().getAbsolutePath(filePath);
            Bitmap.CompressFormat compressFormat = ImageUtils.getImageType(absolutePath, jsContextAdapter);
            // compress
            BitmapFactory.Options options = new BitmapFactory.Options(); //对图片可以进行一些配置
            options.inJustDecodeBounds = true;
            // The first pass reads only the bounds needed for the sample size; the second decode
            // below loads the pixels.
            BitmapFactory.decodeFile(absolutePath,options);

            options.inSampleSize = calculateInSampleSize(options,width,height); //缩放的比例
            // Drops alpha and stores 2 bytes per pixel, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565; //降低存储像素
            options.inJustDecodeBounds = false;

            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(absolutePath, options);

            String savePath = ImageUtils.writeImageToFile(jsContextAdapter, finalLevel, dirFile, bitmap, compressFormat, true);
            String relativePath = WMLFileManager.getInstance().getRelativePath(savePath);
            if (!TextUtils.isEmpty(relativePath)) {
                resultArray.add(relativePath);
            }
        }

        Map<String, Object> result = new ArrayMap<>();
        result.put("apFilePaths", resultArray);
        // Success is sent even when every file was skipped, in which case the list is empty.
        context.success(result);
    }

    /**
     * api:getImageInfo
     */
    @JSBridgeMethod
    public void getImageInfo(final JSONObject params, final JSInvokeContext context) {
        Log.e(TAG, "getImageInfo");
        String url = params.getString("src");
        if (TextUtils.isEmpty(url)) {
            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "src is empty");
            context.failed(Status.PARAM_ERR, result);
            return;
        }
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            // Append "file://" prefix to local paths
            url = wrapFile(WMLFileManager.getInstance().getAbsolutePath(url));
        }

        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        final String modifiedSrc = url;
        imageService.loadImage(url, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(final Drawable drawable) {
                if (drawable == null) {
                    handleGetImageInfoFail(context);
                } else {
                    handleGetImageInfoSucc(drawable, modifiedSrc, context);
                }
            }
        });
    }

    // Re-encodes the loaded drawable at quality 100 into a new file under the app's files
    // directory, in the format ImageUtils.getImageType derives from the url. It then reports the
    // intrinsic width and height plus the file's relative path. If the format, bitmap, written
    // path or relative path is missing, it falls through to the generic failure below.
    private void handleGetImageInfoSucc(Drawable drawable, String url, JSInvokeContext context) {
        JSContextAdapter jsContext = new JSContextAdapter(context);
        Map<String, Object> result = new ArrayMap<>();
        if (drawable != null) {
            Bitmap.CompressFormat compressFormat = ImageUtils.getImageType(url, jsContext);
            if (compressFormat != null) {
                Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
                if (bitmap != null) {
                    try {
                        File dirFile = context.getContext().getFilesDir();
                        String path = ImageUtils.writeImageToFile(jsContext, 100, dirFile, bitmap, compressFormat, false);
                        if (!TextUtils.isEmpty(path)) {
                            String relativePath = WMLFileManager.getInstance().getRelativePath(path);
                            if (!TextUtils.isEmpty(relativePath)) {
                                result.put("width", drawable.getIntrinsicWidth());
                                result.put("height", drawable.getIntrinsicHeight());
                                result.put("path", relativePath);
                                context.success(result);
                                return;
                            }
                        }
                    } finally {
                        // Runs in every case once the bitmap exists, including after success has
                        // been sent.
                        bitmap.recycle();
                    }
                }
            }
            result.put("msg", "Output path of image.getImageInfo is empty");
            // This failure uses the overload without a Status, unlike the other failures in this
            // class.
            context.failed(result);
        } else {
            result.put("msg", "Bitmap is empty due to drawable == null");
            context.failed(Status.EXCEPTION, result);
        }
    }

    private void handleGetImageInfoFail(JSInvokeContext context) {
        Map<String, Object> failResult = new ArrayMap<>();
        failResult.put("msg", "Get image info: load image failed");
        context.failed(Status.EXCEPTION, failResult);
    }

    private String wrapFile(String url) {
        String result = "file://";
        result += url;
        return result;
    }

    // Outcome of requestPermission. Granted means every requested permission was already held or
    // was granted; denied names the first permission that was refused.
    public interface PermissionCallback {

        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    // Reads the requestCode, grantResults and permissions extras from the local broadcast it is
    // registered for in requestPermission, and forwards the outcome to mCallback.
    private static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                boolean res = true;
                // Only handle the result of our own permission request
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] result = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // Stops at the first entry that is not granted and reports that permission; a
                    // null grantResults array counts as all granted.
                    for (int i = 0; result != null && i < result.length; ++i) {
                        if (PackageManager.PERMISSION_GRANTED != result[i]) {
                            res = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (res) {
                        mCallback.onPermissionsGranted();
                    }
                    // Unregisters only after a matching request code, so broadcasts with other
                    // request codes leave the receiver registered.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    // Only permissions not yet held are requested. When all are held, the callback runs
    // synchronously. Otherwise the system dialog is started and a new PerReceiver is registered to
    // deliver the answer.
    private void requestPermission(Activity activity, final PermissionCallback callback, String... permissions) {
        // 6.0以下的版本不用检查权限，直接走下一步逻辑
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        } else {
            List<String> needPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permission);
                }
            }
            if (needPermissions.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // The dialog and the receiver share REQUEST_VEDIO_PERMISSION_CODE, which is
                    // how PerReceiver matches the result to this request.
                    ActivityCompat.requestPermissions(activity, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable t) {
                    Log.e("Bridge", Log.getStackTraceString(t));
                }
            }
        }
    }

    /**
     * 保存图片到相册
     */
    @JSBridgeMethod
    public void saveImage(final JSONObject param, final JSInvokeContext context) {
        Log.e(TAG, "saveImage");
        final JSContextAdapter contextAdapter = new JSContextAdapter(context);

        // The invoke context is cast to Activity, so this API must be called with an Activity
        // context. The only permission asked for is WRITE_EXTERNAL_STORAGE.
        requestPermission((Activity) context.getContext(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                String url = param.getString("url");
                final IWMLHttpService httpService = WMLServiceManager.getService(IWMLHttpService.class);

                // An empty url and a missing HTTP service both report ERROR_CODE_INVAILD_URL with
                // the same "url is empty" message.
                if(TextUtils.isEmpty(url) || httpService == null) {
                    JSONObject obj = new JSONObject();
                    obj.put("error",ERROR_CODE_INVAILD_URL);
                    obj.put("msg","url is empty");
                    context.failed(Status.PARAM_ERR, obj);
                    return;
                }

                // The request carries an empty header map. HttpListener receives the adapter and
                // reports success or failure when the download finishes.
                httpService.sendRequest(url, new ArrayMap(), new HttpListener(contextAdapter));
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e(TAG, "Permission denied");
                Map<String, Object> result = new HashMap<>();
                // A denial puts ERROR_CODE_NO_PERMISSION under "error" and the text under
                // "errorMessage", not under "msg" as the other failures do.
                result.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION);
                result.put("errorMessage", "Permission denied");
                context.failed(result);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
