/*
 * Lets the user pick images with the system picker instead of the in-app gallery, then forwards
 * them to an image edit page. launch asks for storage read permission and, if it is granted,
 * starts the picker. The host activity must pass the matching result to onImagePickerResult, which
 * turns the returned Intent into MediaImage objects, trims them to maxCount and calls toNextPage.
 * Three constructor flags decide whether the picker uses ACTION_GET_CONTENT, whether file paths
 * are looked up and whether image sizes must be readable. A denied permission, a cancelled pick or
 * an empty result finishes the host activity.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class FallbackImagePickerLauncher {
    /**
     * Closes the host activity; used when the pick is cancelled or yields no usable image.
     */
    private static void toPreviousPage(Activity activity) {
        activity.finish();
    }

    private final Activity activity;
    /**
     * Upper bound on the images passed on; extra picks are cut from the end of the list.
     */
    private final int maxCount;
    /**
     * When true, toImage tries to map the content URI to a real file path through MediaStore.
     */
    private final boolean preferFilePath;
    /**
     * When true, an image whose width and height can't be read is dropped.
     */
    private final boolean requiresImageSize;
    /**
     * Selects ACTION_GET_CONTENT instead of ACTION_PICK on the external images collection.
     */
    private final boolean useActionGetContent;

    private Tracker tracker;

    /**
     * Uses the shared tracker and reads the three flags from OrangeUtil in the order the full
     * constructor expects: image size, then file path, then GET_CONTENT.
     */
    public FallbackImagePickerLauncher(Activity activity, int maxCount) {
        this(
                activity,
                Trackers.TRACKER,
                maxCount,
                OrangeUtil.getImageGalleryFallbackRequireImageSize(),
                OrangeUtil.getImageGalleryFallbackPreferFilePath(),
                OrangeUtil.getImageGalleryFallbackUseActionGetContent()
        );
    }

    public FallbackImagePickerLauncher(
            Activity activity,
            Tracker tracker,
            int maxCount,
            boolean requiresImageSize,
            boolean preferFilePath,
            boolean useActionGetContent) {
        this.activity = activity;
        this.tracker = tracker;
        this.maxCount = maxCount;
        this.requiresImageSize = requiresImageSize;
        this.preferFilePath = preferFilePath;
        this.useActionGetContent = useActionGetContent;
    }

    /**
     * Reports the overflow, for example limit=9 actual=12, then shows a toast with the limit. A
     * failing toast is reported to the tracker instead of thrown, so trimming and navigation still
     * run.
     */
    private void doImageCountLimitExceeded(int imageCount) {
        tracker.sendMessage(
                "IMAGE_COUNT_LIMIT_EXCEEDED",
                "",
                null,
                "limit="
                        + this.maxCount
                        + " actual="
                        + imageCount);
        try {
            ToastUtil.toastShow(
                    activity,
                    R.string.taopai_toast_image_count_limit_exceeded,
                    this.maxCount);
        } catch (Throwable e) {
            tracker.sendError(e);
        }
    }

    /*
     * request the system to pick some photos,
     * can be captured by #onImagePickerResult(int, Intent, int)
     */
    private void doLaunch(int requestCode) {
        Intent intent = null;
        // Both intent kinds send the multiple-selection flag only when more than one image may be
        // kept; with maxCount of 1 no such flag is sent.
        if (this.useActionGetContent) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (this.maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (this.maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        // Restricts the pick to images and local content, then wraps the intent in a chooser so
        // the user can choose which app handles it.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent = Intent.createChooser(intent, activity.getString(R.string.taopai_label_pick_image));
        activity.startActivityForResult(intent, requestCode);
    }

    @NonNull
    private Bundle getArguments() {
        Bundle arguments = null;
        Intent intent = activity.getIntent();
        if (intent != null) {
            try {
                arguments = intent.getExtras();
            } catch (Throwable e) {
                arguments = null;
            }
        }
        if (arguments == null) {
            arguments = new Bundle();
        }
        return arguments;
    }

    @Nullable
    private BitmapFactory.Options getBitmapInfo(@NonNull String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (0 < options.outWidth
                    && 0 < options.outHeight) {
                return options;
            }
        } catch (Throwable e) {
            tracker.sendError(e);
        }
        return null;
    }

    /**
     * Same header-only check as the path version, but reads through the content resolver;
     * try-with-resources closes the stream whatever the outcome.
     */
    private BitmapFactory.Options getBitmapInfo(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (0 < options.outWidth
                    && 0 < options.outHeight) {
                return options;
            }
        } catch (Throwable e) {
            tracker.sendError(e);
        }
        return null;
    }

    @Nullable
    private String getFilePath(Context context, @NonNull Uri uri) throws Throwable {
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
        }
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                return path;
            }
        }
        tracker.sendMessage("CONTENT_URI_FILE_PATH", "", "uri=" + uri + " path=" + path);
        return null;
    }

    @Nullable
    private MediaImage toImage(@NonNull Context context, @Nullable Uri uri, @Nullable String mimeType) {
        if (uri == null) {
            return null;
        }
        String realPath;
        if (this.preferFilePath) {
            try {
                realPath = getFilePath(context, uri);
            } catch (Throwable e) {
                realPath = null;
                tracker.sendError(e);
            }
        } else {
            realPath = null;
        }
        int width = 0;
        int height = 0;
        if (this.requiresImageSize) {
            BitmapFactory.Options bitmapInfo = null;
            if (realPath != null) {
                bitmapInfo = getBitmapInfo(realPath);
            }
            if (bitmapInfo == null) {
                bitmapInfo = getBitmapInfo(context, uri);
            }
            if (bitmapInfo == null) {
                return null;
            }
            width = bitmapInfo.outWidth;
            height = bitmapInfo.outHeight;
        }
        // A missing MIME type defaults to image/jpeg.
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        return new MediaImage(
                Long.MIN_VALUE,
                realPath == null ? uri.toString() : realPath,
                0L,
                "",
                mimeType,
                width,
                height
        );
    }

    @NonNull
    private ArrayList<MediaImage> toImageList(Context context, Intent data) {
        ArrayList<MediaImage> array = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (item != null) {
                        Uri uri = item.getUri();
                        if (uri != null) {
                            MediaImage image = toImage(context, uri, null);
                            if (image != null) {
                                array.add(image);
                            }
                        }
                    }
                }
            }
            if (array.isEmpty()) {
                MediaImage image = toImage(context, data.getData(), data.getType());
                if (image != null) {
                    array.add(image);
                }
            }
        }
        return array;
    }

    /**
     * requestCode is what the host activity must match in onActivityResult before calling
     * onImagePickerResult. On denial, the rationale text is shown as a toast and the activity
     * closes.
     */
    public void launch(int requestCode) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        String rationale = this.activity.getString(R.string.taopai_pissarro_album_rational_str);
        PermissionGainer.buildPermissionTask(this.activity, permissions)
                .setRationalStr(rationale)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        doLaunch(requestCode);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(activity, R.string.taopai_pissarro_album_rational_str);
                        activity.finish();
                    }
                })
                .execute();
    }

    /**
     * Example: with maxCount 3 and five returned images, it reports limit=3 actual=5, removes the
     * last two and sends the first three on. nextRequestCode becomes the request code of the edit
     * page.
     */
    public void onImagePickerResult(int resultCode, Intent data, int nextRequestCode) {
        // a single image should be returned but multiple images are still checked
        boolean pass = false;
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<MediaImage> array = toImageList(activity, data);
            if (!array.isEmpty()) {
                pass = true;
                if (array.size() > this.maxCount) {
                    this.doImageCountLimitExceeded(array.size());
                    while (array.size() > this.maxCount) {
                        array.remove(array.size() - 1);
                    }
                }
                toNextPage(array, nextRequestCode);
            }
        }
        // Covers non-OK result codes as well as results with no usable image.
        if (!pass) {
            toPreviousPage(activity);
        }
    }

    /**
     * Picks the target page from the TaopaiParams in the host intent. Without params it uses the
     * old edit page; otherwise it checks the degrade flag, then the fitting room scene, then
     * puzzle uniSence, then falls back to bizScene, in that order. The next page gets the params
     * and a path array parallel to the list. It also gets the MediaImage list under
     * PREVIEW_CHECKED, unless toOtherBundle asks otherwise.
     */
    public void toNextPage(ArrayList<MediaImage> array, int requestCode) {
        Bundle arguments = getArguments();
        String page = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
        TaopaiParams params = null;
        params = (TaopaiParams) arguments.getSerializable("pissaro_taopai_param");
        if (null != params) {
            if (params.isDegradeTaopai) {
                page = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
            } else if (params.isOnionFittingRoomBizScene()) {
                page = PageUrlConstants.POST_PHOTO_PAGE_URL;
            }else if("puzzle".equals(params.uniSence)){
                page = PageUrlConstants.UNIPUBLISH_PUZZLE;
            }else {
                page = PageUrlConstants.getImageEditPage(params.bizScene,activity);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param",params);
        String[] paths = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            paths[i] = array.get(i).getPath();
        }
        bundle.putStringArray("pic_path", paths);
        if(params == null || !params.toOtherBundle()){
            bundle.putParcelableArrayList("PREVIEW_CHECKED",array);
        }
        TPControllerManager.getInstance(activity).nextTo(page,bundle,requestCode);
    }
}
