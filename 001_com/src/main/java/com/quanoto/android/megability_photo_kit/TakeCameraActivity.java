/*
 * Opens the camera as a launched screen and returns the captured media as JSON. It shrinks its own
 * window to one pixel in the top-left corner, so only the camera and crop screens are seen. The
 * capture settings come from query parameters on the launching intent's data URI and are kept in
 * fields. After camera permission is granted, a PictureSelector camera flow is opened. That flow's
 * crop, compress, CameraX and video-thumbnail engines read those fields when they run, not when
 * they are built. Each outcome ends in finish(). A non-empty result is first returned as RESULT_OK
 * with a JSON string under "MEDIA_LIST"; a cancel, an empty result or a permission error leaves
 * the default canceled result.
 */
package com.quanoto.android.megability_photo_kit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.PermissionResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaPermissionRequestEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaPermission;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.umeng.pagesdk.PageManger;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class TakeCameraActivity extends AppCompatActivity {

    /**拍摄模式 0 为其他，1 为图片，2 为视频*/
    private int typeMode = 0;
    /**拍摄类型*/
    
    private String mediaType, photoRatio, captureType, imageMaxSize, minVideoDuration, maxVideoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch and page tracing start before super.onCreate, so the trace also covers the
        // platform's own creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it, so
        // the one-pixel window does not swallow them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Top-start gravity with x and y at 0 and a 1x1 size pins the window to a single pixel at the
     * corner of the screen.
     */
    private void initView(){
        getWindow().setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        getWindow().setAttributes(params);
    }

    /**
     * Without a data URI no parameter is read and no permission is asked. Any parameter that is
     * absent from the URI is stored as null.
     */
    private void initData(){
        Uri mUri = getIntent().getData();
        if (mUri != null) {
            mediaType = mUri.getQueryParameter("media_type");
            photoRatio = mUri.getQueryParameter("photo_ratio");
            captureType = mUri.getQueryParameter("capture_type");
            imageMaxSize = mUri.getQueryParameter("max_import_image_size");
            maxVideoDuration = mUri.getQueryParameter("max_import_video_duration");
            minVideoDuration = mUri.getQueryParameter("min_import_video_duration");
            requestCameraPermission();
        }
    }

    /**
     * "TAKE_CAMERA" is requested through MegaPermission with a message to show the user. Success
     * goes on to openCamera. An error shows a long toast and finishes, and since setResult is
     * never called the caller gets RESULT_CANCELED.
     */
    private void requestCameraPermission(){
        ArrayList<String> permissionList = new ArrayList<String>();
        permissionList.add("TAKE_CAMERA");
        MegaPermission.createInstance().request(permissionList, "mage_photo_camera", getString(R.string.mp_camera_permission_message), new IMegaPermissionRequestEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(TakeCameraActivity.this, getString(R.string.mp_camera_permission_error), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onSuccess(PermissionResult permissionResult) {
                openCamera();
            }
        });
    }

    /**
     * typeMode must be set here, before forResult, because MyOnCameraInterceptListener reads it to
     * set the CameraX mode. For example, media_type=video gives SelectMimeType.ofVideo() and
     * typeMode 2. Any other value, null included, gives ofAll() and typeMode 0.
     */
    private void openCamera(){
        PictureSelectionCameraModel selectionCameraModel;
        PictureSelector selector = PictureSelector.create(TakeCameraActivity.this);
        if ("photo".equals(mediaType)){
            selectionCameraModel = selector.openCamera(SelectMimeType.ofImage());
            typeMode = 1;
        }else if ("video".equals(mediaType)){
            selectionCameraModel = selector.openCamera(SelectMimeType.ofVideo());
            typeMode = 2;
        }else {
            selectionCameraModel = selector.openCamera(SelectMimeType.ofAll());
            typeMode = 0;
        }

        // The crop engine may be null when no ratio was given or the ratio is "0000".
        selectionCameraModel.setCropEngine(getImageFileCropEngine());
        selectionCameraModel.setCompressEngine(new ImageFileCompressEngine());
        selectionCameraModel.setCameraInterceptListener(new MyOnCameraInterceptListener());
        selectionCameraModel.setVideoThumbnailListener(new TakeVideoThumbnailEventListener(getFilesDir().getPath()));
        selectionCameraModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty list skips setResult, so the caller sees RESULT_CANCELED
                        // just as it does for onCancel.
                        if (result != null && result.size() > 0){
                            Intent intent = new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putString("MEDIA_LIST",
                                    convertJSONData(result));
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * 返回对象
     *
     * @param selectList 结果
     */
    private String convertJSONData(ArrayList<LocalMedia> selectList) {
        // The whole raw LocalMedia list is logged at verbose level before conversion.
        Log.v("miaojie_photo", JSONObject.toJSONString(selectList));
        JSONArray jSONArray = new JSONArray();
        // Each item gives one JSON object. A compressed path always takes priority, then the cut
        // path for cropped items, then the real path. Width and height come from the crop size
        // only when the item was cut.
        for (LocalMedia media : selectList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileName", media.getFileName());
            if (media.isCut()){
                //裁剪
                if (media.isCompressed()) {
                    //压缩后
                    jsonObject.put("path", media.getCompressPath());
                }else {
                    //裁剪图
                    jsonObject.put("path", media.getCutPath());
                }
                // For example, a cut and compressed image reports its compressPath with the crop
                // width and height. Its size is the compressed file's length.
                jsonObject.put("height", media.getCropImageHeight());
                jsonObject.put("width", media.getCropImageWidth());
            }else {
                //未裁剪
                if (media.isCompressed()) {
                    //压缩后
                    jsonObject.put("path", media.getCompressPath());
                }else {
                    //原图
                    jsonObject.put("path", media.getRealPath());
                }
                jsonObject.put("height", media.getHeight());
                jsonObject.put("width", media.getWidth());
            }
            if (media.isCompressed()) {
                //压缩后
                File file = new File(media.getCompressPath());
                // File.length() returns 0 when the compressed file does not exist, so size can be
                // 0 here.
                jsonObject.put("size", file.length());
            }else {
                //原图
                jsonObject.put("size", media.getSize());
            }
            jsonObject.put("mimeType", media.getMimeType());
            jsonObject.put("videoCoverPath", media.getVideoThumbnailPath());

            jSONArray.add(jsonObject);
        }
        return jSONArray.toJSONString();
    }

    /**
     * 未设置比例或比例为 "0000" 时不裁剪
     */
    private ImageFileCropEngine getImageFileCropEngine() {
        if (photoRatio != null && !photoRatio.equals("0000")) {
            return new ImageFileCropEngine();
        }
        return null;
    }

    /**
     * 图片裁剪
     */
    private class ImageFileCropEngine implements CropFileEngine {

        /**
         * Called once per crop. UCrop is set up with options built from the current photoRatio,
         * and image loading goes through Glide.
         */
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Preview images in the crop screen are decoded at 180x180 to keep them small.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // The bitmap is decoded within the crop view's bounds. When Glide clears the
                    // load, the callback gets null.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Starting from the fragment's host activity and passing the fragment with requestCode
            // sends the crop result back to that fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Options are rebuilt on each call and are not cached. The photoRatio string is handed to
     * setAspectRatio unchanged.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();

        //图片格式
        options.setImageFormatEnabled(true);
        // 隐藏图片格式
        options.setHideImageFormat(false);

        options.setShowCropFrame(true);
        options.setShowCropGrid(true);

        options.setCircleDimmedLayer(false);

        options.setAspectRatio(photoRatio);

        //图片沙盒缓存文件路径
        options.setCropOutputPathDir(this.getFilesDir().getAbsolutePath());
        
        //是否同步裁剪
        options.isSyncCrop(false);

        // 拖动图片
        options.isDragImages(true);
        // 缩放图片
        options.isScaleImages(true);
        //设置最大缩放比例，此值为放大比例
        options.setMaxScaleMultiplier(100);
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.mp_color_white));
        //任务栏颜色
        options.setToolbarColor(ContextCompat.getColor(this, R.color.mp_color_white));
        //加载／裁剪背景颜色
        options.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.mp_color_black));
        //设置底色是否和裁剪框一样
        options.setDimmedLayerLikeCropFrame(true);

        return options;
    };

    /**
     * 图片压缩
     */
    private class ImageFileCompressEngine implements CompressFileEngine {

        /**
         * imageMaxSize must parse as an integer whenever compression runs, or Integer.parseInt
         * throws NumberFormatException. Luban's ignoreBy leaves files below that threshold
         * uncompressed.
         */
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            Luban.with(context).load(source).ignoreBy(Integer.parseInt(imageMaxSize)).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // The extension keeps its dot and is taken from the last "." in the last
                    // segment. If there is none, ".jpg" is used. For example, "/a/IMG_1.png"
                    // becomes "CMP_…" + ".png".
                    int indexOf = filePath.lastIndexOf(".");
                    String extension = indexOf != -1 && indexOf > filePath.lastIndexOf("/") ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + extension;
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // On success each source key is mapped to the absolute path of its compressed
                    // file.
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    // On failure the source is reported with a null path, so no compressed path is
                    // given for it.
                    if (call != null) {
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }

    /**
     * 拍摄逻辑拦截
     */
    private class MyOnCameraInterceptListener implements OnCameraInterceptListener {
        /**
         * The cameraMode argument is not used; the mode comes from typeMode, which openCamera set.
         * The front camera is chosen only when capture_type is exactly "front".
         */
        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            SimpleCameraX camera = SimpleCameraX.of();
            camera.isAutoRotation(true);
            camera.setCameraMode(typeMode);
            camera.setCameraAroundState("front".equals(captureType));
            camera.setVideoFrameRate(50);
            // 3 * 1024 * 1024 sets the video bit rate to 3145728.
            camera.setVideoBitRate(3 * 1024 * 1024);
            camera.isDisplayRecordChangeTime(true);
            camera.isManualFocusCameraPreview(true);
            camera.isZoomCameraPreview(true);
            // Both durations are parsed for every mode, photo included. min_import_video_duration
            // and max_import_video_duration must therefore be integer strings, or Integer.parseInt
            // throws.
            camera.setRecordVideoMaxSecond(Integer.parseInt(maxVideoDuration));
            camera.setRecordVideoMinSecond(Integer.parseInt(minVideoDuration));
            // Captures go to the app's internal files directory, the same place as the crop output
            // and video covers.
            camera.setOutputPathDir(getFilesDir().getAbsolutePath());
            camera.setImageEngine(new CameraImageEngine() {

                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).into(imageView);
                }

            });

            camera.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * 获取视频缩略图
     */
    private static class TakeVideoThumbnailEventListener implements OnVideoThumbnailEventListener {
        private final String targetPath ;

        /**
         * A static class holds no reference to the activity, so the listener keeps only the target
         * directory path.
         */
        public TakeVideoThumbnailEventListener(String targetPath) {
            this.targetPath = targetPath;
        }
        @Override
        public void onVideoThumbnail(Context context, String videoPath, OnKeyValueResultCallbackListener call) {
            // The frame is decoded at 0.6 of its size, compressed to JPEG at quality 60 in memory,
            // then written as a cover file.
            Glide.with(context).asBitmap().sizeMultiplier(0.6f).load(videoPath).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                    // 质量压缩方法，把压缩后的数据存放到bOut中
                    resource.compress(Bitmap.CompressFormat.JPEG, 60, bOut);
                    FileOutputStream fos = null;
                    String coverPath = null;
                    try {
                        // The current millisecond time in the name keeps covers from overwriting
                        // one another. For example, a frame taken at 1000 ms becomes
                        // video_cover_1000.jpg in targetPath.
                        File file = new File(TakeVideoThumbnailEventListener.this.targetPath, "video_cover_" + System.currentTimeMillis() + ".jpg");
                        fos = new FileOutputStream(file);
                        fos.write(bOut.toByteArray());
                        fos.flush();
                        // coverPath is set only after the write and flush succeed. An IOException
                        // leaves it null, and null is what the callback then receives.
                        coverPath = file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed in finally, so they close whether or not the
                        // write failed.
                        PictureFileUtils.close(fos);
                        PictureFileUtils.close(bOut);
                    }

                    if (call != null) {
                        call.onCallback(videoPath, coverPath);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (call != null) {
                        // A cleared load reports an empty string instead of null as the cover
                        // path.
                        call.onCallback(videoPath, "");
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (call != null) {
                        // A failed load also reports an empty string, so a missing cover shows up
                        // as "" here and as null after a write error.
                        call.onCallback(videoPath, "");
                    }
                }
            });
        }
    }

    /**
     * The lifecycle overrides only add tracing. onPause, onResume and onStart wrap super in
     * PageManger begin and end calls, and several also add a LaunchManager page trace.
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other LaunchManager calls, the resume trace is sent after super with false as
        // its flag.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
