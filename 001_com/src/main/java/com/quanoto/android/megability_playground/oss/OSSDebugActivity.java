/*
 * A debug screen that lets the user pick an image from storage, upload it with MegaUploadService,
 * download a fixed remote image into the app's private files directory with MegaDownloader, and
 * show the downloaded image full screen. Picking runs in two steps: a permission request first,
 * then the content picker. The picker stores the resolved file path in selectPath, which
 * uploadFile reads later. Upload and download each report progress to their own text view and seek
 * bar, and on completion store the returned path in ossPath or savePath. openFile decodes whatever
 * savePath holds at that moment, and the lifecycle callbacks wrap their super calls in page
 * tracing calls.
 */
package com.quanoto.android.megability_playground.oss;

import android.Manifest;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.DownloaderCompleteResult;
import com.quanoto.android.abilityidl.ability.DownloaderParams;
import com.quanoto.android.abilityidl.ability.DownloaderProgressResult;
import com.quanoto.android.abilityidl.ability.UploadServiceCompleteResult;
import com.quanoto.android.abilityidl.ability.UploadServiceProgressResult;
import com.quanoto.android.abilityidl.ability.UploadServiceUploaderParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaDownloaderEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaUploadServiceUploaderEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaDownloader;
import com.quanoto.android.abilityidl.abilitynative.MegaUploadService;
import com.quanoto.android.megability_playground.R;
import com.quanoto.android.megability_playground.oss.file.UriUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.util.Locale;

public class OSSDebugActivity extends FragmentActivity {

    private TextView tvSelectPath, tvOSSPath, tvSavePath, tvUploadProgress, tvDownloadProgress;
    private SeekBar sbUploadProgress, sbDownloadProgress;
    /**
     * These start null and are set only by the picker and completion callbacks, so their values
     * depend on which actions have already run.
     */
    private String selectPath, ossPath, savePath;
    /**
     * 选择图片文件
     */
    private final ActivityResultLauncher<String> selectFileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        // GetContent gives null when the user leaves the picker without choosing, and the earlier
        // selection then stays in place.
        if (uri != null) {
            // The content Uri is turned into a path string because the upload params below are
            // built from a path.
            selectPath = UriUtils.uri2FileRealPath(this, uri);
            tvSelectPath.setText(selectPath);
        }
    });
    /**
     * The image picker opens once the permission dialog returns, whichever permissions were
     * granted.
     */
    private final ActivityResultLauncher<String[]> filePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> selectFileLauncher.launch("image/*"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the measured span includes framework setup and
        // layout inflation; the end mark comes after initView.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oss_debug);
        // Must follow setContentView, otherwise findViewById finds nothing and the later callbacks
        // have no views to update.
        initView();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    private void initView() {
        tvSelectPath = findViewById(R.id.tv_select_path);
        tvOSSPath = findViewById(R.id.tv_oss_path);
        tvSavePath = findViewById(R.id.tv_save_path);
        tvUploadProgress = findViewById(R.id.tv_upload_progress);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        sbUploadProgress = findViewById(R.id.sb_upload_progress);
        sbDownloadProgress = findViewById(R.id.sb_download_progress);


    }


    public void selectFile(View view) {
        // Both storage permissions are requested together; the picker is opened from the
        // permission callback, not here.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        filePermissionLauncher.launch(permissions);
    }

    public void uploadFile(View view) throws ClientException, ServiceException {
        // Params come from the current selectPath, so a file needs to have been picked before this
        // runs.
        UploadServiceUploaderParams params = UploadServiceUploaderParams.createInstanceOrNull(selectPath, "123456");
        MegaUploadService service = MegaUploadService.createInstance();
        service.upload(params, new IMegaUploadServiceUploaderEvents() {
            @Override
            public void onCancel() {
                Toast.makeText(OSSDebugActivity.this, "CANCEL", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(UploadServiceCompleteResult result) {
                // Keeps the returned remote path both on screen and in ossPath.
                tvOSSPath.setText(result.path);
                ossPath = result.path;
            }

            @Override
            public void onError(ErrorResult result) {
                Toast.makeText(OSSDebugActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(UploadServiceProgressResult result) {
                // A progress of 42.6 is shown as "42.6%" because %s prints the number as is.
                tvUploadProgress.setText(String.format(Locale.getDefault(), "%s%%", result.progress));
                // Math.round returns a long, so it is cast to int for the seek bar; 42.6 becomes
                // 43.
                sbUploadProgress.setProgress((int) Math.round(result.progress));
            }
        });
    }

    public void downloadFile(View view) {
        // The target is the app's private files directory, and the file name is set on params
        // right after creation.
        DownloaderParams params = DownloaderParams.createInstanceOrNull(getFilesDir().getAbsolutePath(), "https://cdn.example/images/IMG_20220913_141948.jpg");
        params.name = "下载测试文件.jpg";
        MegaDownloader downloader = MegaDownloader.createInstance();
        downloader.download(params, new IMegaDownloaderEvents() {
            @Override
            public void onCancel() {
                Toast.makeText(OSSDebugActivity.this, "CANCEL", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(DownloaderCompleteResult result) {
                // openFile decodes savePath, so the preview shows the most recently completed
                // download.
                tvSavePath.setText(result.path);
                savePath = result.path;
            }

            @Override
            public void onError(ErrorResult result) {
                Toast.makeText(OSSDebugActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(DownloaderProgressResult result) {
                tvDownloadProgress.setText(String.format(Locale.getDefault(), "%s%%", result.progress));
                // The same rounding as the upload bar applies here.
                sbDownloadProgress.setProgress((int) Math.round(result.progress));
            }
        });
    }

    /**
     * Shows a full-screen dialog holding a single image view; tapping the image closes it and
     * reports the click to the tracking helper.
     */
    public void openFile(View view) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setContentView(imageView);
        dialog.show();
        // Decoding happens on the main thread after the dialog is shown; decodeFile returns null
        // when the file cannot be decoded, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(savePath));
    }

    @Override
    protected void onPause() {
        // Begin and end marks bracket the super call so the time spent in the framework callback
        // is recorded.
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
        // The resume launch trace is recorded after the end mark and passes false, unlike the
        // other launch traces.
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
        // Only a launch trace is recorded for stop, before the super call.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
