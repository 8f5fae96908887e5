/*
 * Shows a camera preview, decodes its frames as QR, product, express or medicine codes, or lets
 * the user type a code, and hands the result back to the caller before finishing. onCreate reads
 * the caller's texts, sets up the Ma SDK and builds the views. The camera is opened from onResume
 * when a surface already exists, otherwise from surfaceCreated. Preview frames arrive in
 * onPreviewFrame, which runs at most one PreviewTask at a time; a non-null decode result goes to
 * handleDecodeResult. onPause closes the camera on a worker thread that initCamera joins before
 * reopening, and typed input takes the same result path as a scan.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.core.Ma;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.ui.view.InputDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.StatusBarUtil;

public class RealParkingScanReceiptActivity extends ScrollActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "RealParkingScanReceiptActivity";

    private boolean hasSurface = false;//预览 Surface 是否已创建
    private TopBar topBar;
    private CameraManager cameraManager;
    /**
     * Current decode task. A new instance is made for each decoded frame because an AsyncTask can
     * be executed only once.
     */
    private PreviewTask mPreviewTask;
    /**
     * Worker thread started by the last onPause to close the camera; initCamera waits for it.
     */
    private Thread mCloseThread;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ImageButton scanTorchBtn;
    private TextView inputReceiptTv;
    private TextView tipTv;

    /**
     * Kept so a second tap on the manual-input text cancels the previous dialog before a new one
     * is built.
     */
    private InputDialog inputDialog;
    /**
     * These five texts are set only when the intent carries an extras bundle; with no bundle at
     * all they stay null.
     */
    private String navTitle;
    private String tip;
    private String manualTip;
    private String inputTip;
    private String inputPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_scan_receipt);
        // Must run before initViews, because initViews and initTopBar copy these texts into the
        // views.
        getIntentData();
        initMaSDK();
        initViews();
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause with the surface still alive, surfaceCreated will not fire again, so the
        // camera is opened here. Otherwise the callback is registered and surfaceCreated opens it.
        if (hasSurface) {
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSurfaceHolder.addCallback(this);
            // Needed only on older platform versions; API 11 and later ignore this call.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing runs off the UI thread so onPause does not block on the camera driver.
        mCloseThread = new Thread(new Runnable() {
            public void run() {
                closeCameraDriver();
            }
        });
        mCloseThread.start();
        // When no surface was created, the callback registered in onResume is removed; the next
        // onResume registers it again.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
        // A cancelled AsyncTask never reaches onPostExecute, so begin is cleared here by hand;
        // otherwise onPreviewFrame would see a running task and never decode again after resume.
        mPreviewTask.cancel(true);
        mPreviewTask.setBegin(false);
    }

    /**
     * Each key falls back to a string resource when the bundle lacks it.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            navTitle = bundle.getString("NAV_TITLE", getString(R.string.parking_nav_title));
            tip = bundle.getString("TIP", getString(R.string.parking_tip));
            manualTip = bundle.getString("MANUAL_TIP", getString(R.string.parking_manual_tip));
            inputTip = bundle.getString("INPUT_TIP", getString(R.string.parking_input_tip));
            inputPlaceholder = bundle.getString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
        }
    }

    private void initMaSDK() {
        MaConfig maConfig = new MaConfig();
        maConfig.appkey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        maConfig.utdid = null;
        maConfig.isDebug = false;
        Ma.init();
        // Both parsers are registered before any frame is decoded, in the same step that creates
        // the camera manager.
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        cameraManager = new CameraManager(this);

        // An unexecuted task with begin false, so onPreviewFrame and onPause can use mPreviewTask
        // without a null check.
        mPreviewTask = new PreviewTask();
    }

    private void initViews() {
        initTopBar();
        scanTorchBtn = (ImageButton) findViewById(R.id.imageButtonScanTorch);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder = mSurfaceView.getHolder();
        // The torch button appears only when the device reports a flash. Its tag holds the current
        // torch state as a Boolean starting at false, and torchButtonClick flips it.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            scanTorchBtn.setVisibility(View.GONE);
        } else {
            scanTorchBtn.setVisibility(View.VISIBLE);
            scanTorchBtn.setTag(false);
            scanTorchBtn.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            scanTorchBtn.setOnClickListener(this);
        }

        tipTv = (TextView) findViewById(R.id.tip);
        tipTv.setText(tip);
        inputReceiptTv = (TextView) findViewById(R.id.input_receipt_tv);
        inputReceiptTv.setText(manualTip);
        inputReceiptTv.setOnClickListener(this);
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // Back closes the screen without setting a result.
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle(navTitle);
    }

    /**
     * Opens the driver on the given holder, starts the preview and then registers this activity
     * for frames. Exceptions go to the caller, which prints them.
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
        // A close started by onPause must finish before the camera is opened again.
        if (mCloseThread != null) {
            mCloseThread.join();
        }
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
    }

    /**
     * Locked on both the activity and the camera manager. The frame callback is detached first so
     * no frame arrives while preview stops and the driver closes; failures are only printed.
     */
    private synchronized void closeCameraDriver() {
        try {
            if (cameraManager != null) {
                synchronized (cameraManager) {
                    cameraManager.requestPreviewFrame(null);
                    cameraManager.stopPreview();
                    cameraManager.closeDriver();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only resets the flag; releasing the camera is left to onPause.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped. For example, frame 1 starts a
        // task, frames 2 to 5 arrive during decoding and are skipped, and frame 6 starts the next
        // task once onPostExecute has cleared begin.
        if (!mPreviewTask.getBegin()) {
            mPreviewTask = new PreviewTask();
            mPreviewTask.setData(data);
            // Format and size are read from the camera parameters for every frame so that the
            // YuvImage matches the current preview.
            mPreviewTask.setFormat(camera.getParameters().getPreviewFormat());
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewTask.setWidth(size.width);
            mPreviewTask.setHeight(size.height);
            mPreviewTask.setBegin(true);
            mPreviewTask.execute();
        }
    }

    /**
     * Decodes one preview frame off the UI thread. begin is true from when the task is executed
     * until onPostExecute.
     */
    class PreviewTask extends AsyncTask<Void, Void, MaResult> {
        private byte[] mData;
        private boolean begin;
        private int format;
        private int width;
        private int height;

        public void setData(byte[] data) {
            mData = data;
        }

        public void setBegin(boolean b) {
            begin = b;
        }

        public boolean getBegin() {
            return begin;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        protected MaResult doInBackground(Void... params) {
            begin = true;
            MaResult maResult = null;
            try {
                // YuvImage throws IllegalArgumentException for unsupported formats or bad data.
                // The exception is caught and the null result is simply ignored, so the next frame
                // is tried.
                YuvImage image = new YuvImage(mData, format, width, height, null);
                // Decoding is limited to the four listed code types.
                maResult = MaAnalyzeAPI.decode(image, null, MaType.QR, MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return maResult;
        }

        @Override
        protected void onPostExecute(MaResult maResult) {
            super.onPostExecute(maResult);
            // Cleared before handling so a null result lets the next frame start a new decode.
            begin = false;
            if (maResult != null) {
                handleDecodeResult(maResult);
            }
        }
    }

    /**
     * Handler scan result
     *
     * @param maResult
     */
    private void handleDecodeResult(MaResult maResult) {
        // Results with empty text are ignored and scanning continues. This also applies to manual
        // input.
        if (null != maResult && !TextUtils.isEmpty(maResult.getText())) {
            ScanResultInfo scanResultInfo = new ScanResultInfo();
            scanResultInfo.codeString = maResult.getText();
            scanResultInfo.type = maResult.getType().getType();
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("scan_result", scanResultInfo);
            resultIntent.putExtras(bundle);
            // The caller receives result code 10 and the extra "scan_result" holding the code text
            // and its type value.
            this.setResult(10, resultIntent);
            finish();
        }
    }

    /**
     * 手电筒开关按钮
     *
     * @param button
     */
    public void torchButtonClick(final ImageButton button) {
        if (button != null) {
            // The button stays disabled until the UI thread has applied the new state, so quick
            // taps cannot start overlapping toggles. setTorch itself runs on a worker thread.
            final Boolean newTorchSetting = !(Boolean) button.getTag();
            button.setEnabled(false);
            Thread t = new Thread() {
                @Override
                public void run() {
                    if (cameraManager != null) {
                        LogUtil.logD(TAG, "start set flashLight");
                        cameraManager.setTorch(newTorchSetting);
                        LogUtil.logD(TAG, "end set flashLight");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    button.setTag(newTorchSetting);
                                    if (newTorchSetting) {
                                        button.setImageResource(R.drawable.kakalib_scan_flashlight_effect);
                                    } else {
                                        button.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
                                    }
                                    button.setEnabled(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }
            };
            t.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageButtonScanTorch) {
            torchButtonClick(scanTorchBtn);
        } else if (id == R.id.input_receipt_tv) {
            // Only one manual-input dialog exists at a time.
            if (null != inputDialog) {
                inputDialog.cancel();
            }
            inputDialog = new InputDialog(this);
            if (!TextUtils.isEmpty(inputTip)) {
                inputDialog.setTitle(inputTip);
            }
            EditText editText = inputDialog.getEditText();
            editText.setHint(inputPlaceholder);
            final Button positiveButton = inputDialog.getPositiveButton();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The confirm button becomes clickable only while the field has text. It
                    // starts unclickable and grey, as set below.
                    if (s.toString().length() > 0) {
                        positiveButton.setClickable(true);
                        positiveButton.setTextColor(getResources().getColor(R.color.parking_enable_color));
                    } else {
                        positiveButton.setClickable(false);
                        positiveButton.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            });
            inputDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                    EditText editText = inputDialog.getEditText();
                    String input = editText.getText().toString();
                    // Typed text is always wrapped as a PRODUCT result, whatever it contains. It
                    // then finishes the screen through the same path as a scanned code.
                    MaResult maResult = new MaResult(MaType.PRODUCT, input);
                    handleDecodeResult(maResult);
                }
            });
            positiveButton.setClickable(false);
            positiveButton.setTextColor(getResources().getColor(R.color.gray));
            inputDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });
            inputDialog.show();
        }
    }
}
