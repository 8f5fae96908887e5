/*
 * Shows a full-screen, swipeable preview of image URLs with an "n / total" counter, and lets the
 * user save the shown image to the gallery. newInstance stores the arguments and onCreate reads
 * them back. The pager and adapter are set up in onViewCreated, with this fragment acting as the
 * adapter's listener. A tap reports the position and closes the dialog. A long press asks for
 * confirmation, downloads the image with Glide and writes it as a JPEG through MediaStore.
 */
package com.quanoto.android.megability_imagebrowser_kit.core;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoto.android.megability_imagebrowser_kit.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePreviewDialogFragment extends DialogFragment
    implements ImagePreviewAdapter.OnImageInteractionListener {

    private static final String ARG_IMAGE_URLS = "image_urls";
    private static final String ARG_START_POSITION = "start_position";

    /**
     * Read from the arguments in onCreate and stays null without them; the adapter and the
     * indicator both handle a null list.
     */
    private ArrayList<String> imageUrls;
    private int startPosition;

    private ViewPager2 viewPager;
    private TextView tvIndicator;

    /**
     * A plain field rather than an argument, so a fragment the system recreates starts with it
     * null and sends no events.
     */
    private IImageBrowserEvent eventListener;

    /**
     * Puts the list and start index in the arguments bundle so the framework can restore them when
     * it recreates the fragment.
     */
    public static ImagePreviewDialogFragment newInstance(
        ArrayList<String> imageUrls,
        int startPosition
    ) {
        ImagePreviewDialogFragment fragment = new ImagePreviewDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_IMAGE_URLS, imageUrls);
        args.putInt(ARG_START_POSITION, startPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEventListener(IImageBrowserEvent eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The setStyle call below must run before the dialog is built in onCreateDialog, which is
        // why it sits in onCreate.
        super.onCreate(savedInstanceState);
        // 设置全屏样式
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (getArguments() != null) {
            imageUrls = getArguments().getStringArrayList(ARG_IMAGE_URLS);
            startPosition = getArguments().getInt(ARG_START_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.view_pager);
        tvIndicator = view.findViewById(R.id.tv_indicator);

        setupViewPager();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void setupViewPager() {
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(imageUrls, this);
        viewPager.setAdapter(adapter);
        // ViewPager2 clamps the index to the list, so the indicator is seeded from the current
        // item rather than startPosition. For example, a start of 7 with 3 images shows "3 / 3".
        viewPager.setCurrentItem(startPosition, false);

        // 初始化指示器
        updateIndicator(viewPager.getCurrentItem());

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
            }
        });
    }

    /**
     * Shows a one-based counter: position 2 of 5 images gives "3 / 5". With no images the text is
     * left unchanged.
     */
    private void updateIndicator(int position) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            String text = (position + 1) + " / " + imageUrls.size();
            tvIndicator.setText(text);
        }
    }

    /**
     * Runs whenever the dialog is dismissed, whether by a tap, the back key or hide, so
     * onBrowserClosed serves as the close signal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // 回调关闭事件
        if (eventListener != null) {
            eventListener.onBrowserClosed();
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. The result is only shown as a toast, and the user must long-press
     * again to save.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    Toast.makeText(requireContext(), "权限已获取，请再次长按保存", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), "保存图片需要存储权限", Toast.LENGTH_SHORT).show();
                }
            }
        );

    @Override
    public void onImageClick(int position, String url) {
        // 回调并关闭
        if (eventListener != null) {
            eventListener.onImageSelected(position, url);
        }
        // dismissAllowingStateLoss avoids an exception if the tap arrives after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onImageLongClick(View view, String url) {
        // The press may arrive after the fragment has detached, when there is no context to build
        // the dialog.
        Context context = getContext();
        if (context == null) {
            return;
        }

        {
            // 弹出保存菜单
            new AlertDialog.Builder(context)
                .setMessage("要保存这张图片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton(
                    "保存",
                    (dialog, which) -> {
                        saveImageToGallery(url);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                )
                .show();
        }
    }

    /**
     * 下载并保存图片到相册
     */
    private void saveImageToGallery(String url) {
        // Saving runs in three steps: a permission check, an asynchronous Glide download, and a
        // MediaStore write once the bitmap is ready.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // 检查权限 (仅 Android 10 以下需要申请写权限)
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // From Android 10 on, an app can add its own images to MediaStore without this
            // permission, so it is requested only on older versions. This save is dropped until
            // the user tries again.
            requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        Toast.makeText(context, "正在保存...", Toast.LENGTH_SHORT).show();

        // 使用 Glide 下载图片
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(
                new CustomTarget<Bitmap>() {
                    // Receives the decoded Bitmap from Glide directly, not through a view; any
                    // failure in saveBitmap ends up here as a toast carrying the exception's
                    // message.
                    @Override
                    public void onResourceReady(
                        @NonNull Bitmap resource,
                        @Nullable Transition<? super Bitmap> transition
                    ) {
                        // 下载完成时 Fragment 可能已分离，再次检查 Context
                        Context currentContext = getContext();
                        if (currentContext == null) {
                            return;
                        }
                        try {
                            // The current time in milliseconds gives names like img_<millis>.jpg,
                            // so successive saves rarely clash.
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            saveBitmap(currentContext, resource, fileName);
                        } catch (Exception e) {
                            Toast.makeText(
                                    currentContext,
                                    "保存失败: " + e.getMessage(),
                                    Toast.LENGTH_SHORT
                                )
                                .show();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Context currentContext = getContext();
                        if (currentContext != null) {
                            Toast.makeText(currentContext, "图片下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            );
    }

    /**
     * Inserts a new gallery row with a name and JPEG type, then writes the bitmap at quality 100
     * into the stream the resolver opens for that row. Any failure throws, so the caller's toast
     * reports it.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String displayName) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        // Android 10+ 使用相对路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and later place the file through RELATIVE_PATH under Pictures. Older
            // versions need an absolute DATA path built from the public Pictures directory plus
            // the file name.
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            );
        } else {
            // 旧版本
            values.put(
                MediaStore.MediaColumns.DATA,
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).getPath() +
                "/" +
                displayName
            );
        }

        Uri uri = context.getContentResolver()
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // insert returns null when the provider cannot create the row, and without a Uri there is
        // no stream to write to.
        if (uri == null) {
            throw new Exception("创建 MediaStore Uri 失败");
        }

        // try-with-resources closes the stream even when compress fails or an exception is thrown.
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os == null) {
                throw new Exception("无法打开输出流");
            }
            if (
                !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            ) {
                throw new Exception("保存Bitmap失败");
            }
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The remaining overrides call the superclass first, then report the same lifecycle change to
     * the analytics fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
