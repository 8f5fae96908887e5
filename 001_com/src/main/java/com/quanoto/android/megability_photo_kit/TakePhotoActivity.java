/*
 * Runs an invisible one-pixel activity that reads media-picking limits from the launch Intent's
 * data Uri, opens a PictureSelector gallery configured with them, and returns the chosen items to
 * the caller as one JSON string. onCreate shrinks the window, then initData copies the query
 * parameters into fields and opens the gallery. The crop and compress engines read those same
 * fields later, so they must be set before the selector calls back. Picked media may pass through
 * optional UCrop cropping and Luban compression, and Glide writes video covers into the app files
 * directory. When the selector returns, convertJSONData picks each item's final path, size and
 * dimensions, and the activity finishes.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.efs.sdk.launch.LaunchManager;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.glide.GlideEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener;
import com.luck.picture.lib.style.PictureSelectorStyleCustom;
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

public class TakePhotoActivity extends AppCompatActivity {

    /**
     * Raw query-parameter strings, kept unparsed until openCustomGallery or the engines need them;
     * each is null when its parameter is absent.
     */
    private String mediaType;
    private String photoRatio;
    private String photoMax;

    /**
     * Read only by ImageFileCompressEngine as Luban's ignoreBy threshold, while the three video
     * fields feed only the gallery filters.
     */
    private String imageMaxSize;
    private String maxVideoSize;
    private String maxVideoDuration;
    private String minVideoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls run before super.onCreate, and the PageManger begin/end pair brackets
        // both the window setup and the gallery launch.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Set before super.onCreate so the window starts non-touch-modal: touches outside this
        // one-pixel window go to the windows behind it.
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        // 将Activity的大小缩为1像素, 实现不显示
        getWindow().setGravity(Gravity.START | Gravity.TOP);
        // With START|TOP gravity, x and y are offsets from the top-left corner, so (0,0) with a
        // 1x1 size puts the window in that corner; no content view is set anywhere in this class.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        getWindow().setAttributes(lp);
    }

    private void initData() {
        Intent i = getIntent();
        Uri uri = i.getData();
        // Without a data Uri no gallery opens and nothing in this class calls finish, so the
        // one-pixel window stays up.
        if (uri != null) {
            mediaType = uri.getQueryParameter("media_type");
            photoRatio = uri.getQueryParameter("photo_ratio");
            photoMax = uri.getQueryParameter("photo_max");

            imageMaxSize = uri.getQueryParameter("max_import_image_size");
            maxVideoSize = uri.getQueryParameter("max_import_video_size");
            maxVideoDuration = uri.getQueryParameter("max_import_video_duration");
            minVideoDuration = uri.getQueryParameter("min_import_video_duration");

            // Must run after every field is set, since the gallery branches and the engines read
            // them.
            requestFilePermission();
        }
    }

    private void requestFilePermission() {
        // Opens the gallery directly; no permission check happens in this method.
        openCustomGallery();
    }

    /**
     * "photo" and "video" pick their own branch and any other value, or none, allows both
     * kinds. Each Integer.parseInt throws NumberFormatException if its parameter is missing or
     * not a whole number. The photo branch needs photo_max; the others also need the
     * video size and both duration parameters.
     */
    private void openCustomGallery() {
        // In the video and mixed branches max_import_video_size is divided by 1000 using integer
        // division, e.g. 52428800 gives 52428, and any value under 1000 gives 0. The mixed branch
        // applies photo_max to both the image count and the video count.
        PictureSelectionModel selectorModel;
        if ("photo".equals(mediaType)) {
            // 选择图片
            selectorModel = PictureSelector.create(TakePhotoActivity.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setDefaultAlbumName(getString(R.string.mp_title_photo))
                    .setMaxSelectNum(Integer.parseInt(photoMax));
        } else if ("video".equals(mediaType)) {
            // 选择视频
            selectorModel = PictureSelector.create(TakePhotoActivity.this)
                    .openGallery(SelectMimeType.ofVideo())
                    .setDefaultAlbumName(getString(R.string.mp_title_video))
                    .setFilterMaxFileSize(Integer.parseInt(maxVideoSize) / 1000)
                    .setMaxVideoSelectNum(Integer.parseInt(photoMax))
                    .setFilterVideoMaxSecond(Integer.parseInt(maxVideoDuration))
                    .setFilterVideoMinSecond(Integer.parseInt(minVideoDuration));
        } else {
            // 可选图片和视频
            selectorModel = PictureSelector.create(TakePhotoActivity.this)
                    .openGallery(SelectMimeType.ofAll())
                    .isWithSelectVideoImage(true)
                    .setDefaultAlbumName(getString(R.string.mp_title_photo_video))
                    .setFilterMaxFileSize(Integer.parseInt(maxVideoSize) / 1000)
                    .setMaxSelectNum(Integer.parseInt(photoMax))
                    .setMaxVideoSelectNum(Integer.parseInt(photoMax))
                    .setFilterVideoMaxSecond(Integer.parseInt(maxVideoDuration))
                    .setFilterVideoMinSecond(Integer.parseInt(minVideoDuration));
        }

        // Settings shared by all three branches: the camera tile is hidden, Glide loads
        // thumbnails, cropping happens only when a ratio is given, compression is always attached,
        // and video covers are written under getFilesDir().
        selectorModel
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(getImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectorUIStyle(PictureSelectorStyleCustom.create(TakePhotoActivity.this))
                .setVideoThumbnailListener(new TakeVideoThumbnailEventListener(getFilesDir().getPath()))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A null or empty result leaves the result unset, so the caller sees the Activity
                // default RESULT_CANCELED; finish runs in every case.
                if (result != null && result.size() > 0) {
                    // 处理选择图片后的逻辑
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    // The whole selection travels as a single JSON string under MEDIA_LIST rather
                    // than as parcelables.
                    b.putString("MEDIA_LIST", convertJSONData(result));
                    i.putExtras(b);
                    setResult(RESULT_OK, i);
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
     * 构建json数据
     *
     * @param list 返回的相册结果数据
     * @return json字符串
     */
    private String convertJSONData(ArrayList<LocalMedia> list) {

        // Serializes the full LocalMedia list, paths included, at verbose level before the reduced
        // output is built.
        Log.v("miaojie_photo", JSONObject.toJSONString(list));

        JSONArray array = new JSONArray();
        for (LocalMedia media : list) {
            JSONObject obj = new JSONObject();
            obj.put("fileName", media.getFileName());

            // Path priority puts a compressed file over a crop and a crop over the original: cut
            // and compressed gives the compress path, cut only gives the cut path, and neither
            // gives the real path. Cropped items report the crop dimensions; all others report the
            // original ones.
            if (media.isCut()) {
                if (media.isCompressed()) {
                    // 裁剪并且压缩
                    obj.put("path", media.getCompressPath());
                } else {
                    // 仅裁剪
                    obj.put("path", media.getCutPath());
                }
                obj.put("height", media.getCropImageHeight());
                obj.put("width", media.getCropImageWidth());
            } else {
                if (media.isCompressed()) {
                    // 仅压缩
                    obj.put("path", media.getCompressPath());
                } else {
                    obj.put("path", media.getRealPath());
                }
                obj.put("height", media.getHeight());
                obj.put("width", media.getWidth());
            }

            // For compressed items the size is measured from the file on disk rather than taken
            // from getSize; File.length returns 0 if that file does not exist.
            if (media.isCompressed()) {
                File file = new File(media.getCompressPath());
                obj.put("size", file.length());
            } else {
                obj.put("size", media.getSize());
            }
            obj.put("mimeType", media.getMimeType());
            // Set by TakeVideoThumbnailEventListener for videos, so the value can be a path, null,
            // or an empty string, depending on how that listener ended.
            obj.put("videoCoverPath", media.getVideoThumbnailPath());

            array.add(obj);
        }

        return array.toJSONString();
    }

    private ImageFileCropEngine getImageFileCropEngine() {
        // A null ratio or the literal "0000" returns null, which leaves the selector with no crop
        // engine, so no crop screen opens. Any other string goes unchecked to buildOptions.
        if (photoRatio == null || photoRatio.equals("0000")) {
            // 不进行裁剪
            return null;
        } else {
            return new ImageFileCropEngine();
        }
    }

    /**
     * Launches UCrop for the picked images. dataSource carries the whole selection, and
     * requestCode routes the result back to the selector fragment.
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            // Glide-backed loader for UCrop: previews are fixed at 180x180, and full bitmaps are
            // bounded by the width and height UCrop requests.
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // A cleared load is reported to UCrop as a null bitmap.
                            if (call != null) {
                                call.onCall(null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }
                    });
                }
            });
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Compresses each source with Luban and reports one callback per source, keyed by that source
     * string.
     */
    private class ImageFileCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // Integer.parseInt on max_import_image_size runs here, at compression time, so a
            // missing or non-numeric value throws only when images are compressed. Luban leaves
            // files at or below this many KB uncompressed.
            Luban.with(context).load(source).ignoreBy(Integer.parseInt(imageMaxSize))
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // Keeps the source extension and falls back to ".jpg" when the last
                            // segment has no dot, e.g. "/x/a.png" keeps ".png".
                            int indexOf = filePath.lastIndexOf(".");
                            String postfix = indexOf != -1 && indexOf > filePath.lastIndexOf("/") ? filePath.substring(indexOf) : ".jpg";
                            // The new name is a CMP_-prefixed name from DateUtils plus the kept
                            // extension.
                            return DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    }).setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call != null) {
                                // This absolute path becomes the item's compress path, which
                                // convertJSONData later reads.
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // On failure null is handed back in place of a compressed path for
                                // that source.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * The crop-screen settings are built each time a crop starts. photoRatio is passed raw as the
     * aspect ratio, output goes to the app files directory, dragging and scaling are enabled up to
     * a 100x zoom, and isSyncCrop is off.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setImageFormatEnabled(true);
        options.setHideImageFormat(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);

        options.setAspectRatio(photoRatio);

        options.setCropOutputPathDir(getFilesDir().getAbsolutePath());

        options.isSyncCrop(false);
        options.isDragImages(true);
        options.isScaleImages(true);
        options.setMaxScaleMultiplier(100);

        // Colors come from the picture-selector resources: white status bar and toolbar over a
        // black root background.
        options.setStatusBarColor(ContextCompat.getColor(TakePhotoActivity.this, R.color.ps_color_white));
        options.setToolbarColor(ContextCompat.getColor(TakePhotoActivity.this, R.color.ps_color_white));
        options.setRootViewBackgroundColor(ContextCompat.getColor(TakePhotoActivity.this, R.color.ps_color_black));
        options.setDimmedLayerLikeCropFrame(true);
        return options;
    }

    /**
     * Static, so it holds no reference to the activity; targetPath is fixed at construction, and
     * the activity passes getFilesDir().
     */
    private static class TakeVideoThumbnailEventListener implements OnVideoThumbnailEventListener {

        private final String targetPath;

        public TakeVideoThumbnailEventListener(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        public void onVideoThumbnail(Context context, String videoPath, OnKeyValueResultCallbackListener call) {
            // Decodes a frame of the video at 60% of its natural size. Glide delivers target
            // callbacks on the main thread, so the file write below also runs there.
            Glide.with(context).asBitmap()
                    .sizeMultiplier(0.6F).load(videoPath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (call != null) {
                                // Both a cleared load and a failed load answer with an empty
                                // string, while an IOException below answers with null.
                                call.onCallback(videoPath, "");
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (call != null) {
                                call.onCallback(videoPath, "");
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The frame is first encoded in memory as JPEG at quality 60, then
                            // written to the file in one call.
                            resource.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                            String coverPath = null;
                            FileOutputStream fos = null;
                            try {
                                // The file is named video_cover_ plus the current time in
                                // milliseconds.
                                File file = new File(targetPath, "video_cover_" + System.currentTimeMillis() + ".jpg");
                                fos = new FileOutputStream(file);
                                fos.write(bos.toByteArray());
                                fos.flush();
                                // Assigned only after a complete write, so coverPath stays null if
                                // opening or writing throws.
                                coverPath = file.getAbsolutePath();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed in the finally block whether or not the
                                // write succeeded.
                                PictureFileUtils.close(fos);
                                PictureFileUtils.close(bos);
                            }

                            if (call != null) {
                                call.onCallback(videoPath, coverPath);
                            }
                        }
                    });
        }
    }

    private static class FileOnPermissionsInterceptListener implements OnPermissionsInterceptListener {

        @Override
        public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
            // 禁用申请存储权限，相当于我自己申请了权限
            call.onCall(permissionArray, true);
        }

        @Override
        public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
            // 禁用存储权限判断，表示权限已存在
            return true;
        }
    }

    @Override
    protected void onPause() {
        // Each PageManger begin/end pair wraps the super call, so the trace brackets the
        // framework's own lifecycle work.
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
        // Runs after super.onResume, and it is the only LaunchManager call here that passes false.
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
