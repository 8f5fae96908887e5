/*
 * Runs a full-screen camera scanner for barcodes and QR codes, and can also decode a picture
 * picked from the gallery. onCreate reads the intent extras, registers Ma parsers for scanMode and
 * builds the views. The camera opens once a surface exists, and each preview frame goes to
 * recognitionCode, which hands it to a RecognitionCodeTask along with mCodeHandler. A gallery pick
 * is decoded in onActivityResult and posted to the same handler. CodeHandler turns a MaResult into
 * a ScanResultInfo and either passes it to MiaoScan, returns it with setResult(10), or first asks
 * for consent when the text matches configured URL patterns. hasSurface, mCloseThread and
 * cameraManager are shared between the lifecycle and surface callbacks.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.core.Ma;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.recognition.RecognitionCodeTask;
import com.taobao.quatavio.service.QrScanReceiver;
import com.taobao.quatavio.ui.ViewfinderHuoyanView;
import com.taobao.quatavio.ui.scan.BaseViewFinderHuoyanViewHolder;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.AppQrcodeScanPerformanceUtils;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.XiaoDianUrlFix;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * The activity is its own preview, click and surface callback, so camera frames, button taps and
 * surface events all arrive at the methods below.
 */
public class RealHuoYanActivity
        extends ScrollActivity
        implements Camera.PreviewCallback,
        View.OnClickListener,
        SurfaceHolder.Callback
{
    /**
     * Tag passed to LogUtil for the album-path and torch log lines.
     */
    public final String TAG = "HuoYanActivity";

    public Button goBackBtn;
    public ImageButton scanTorchBtn;
    public ImageButton scanFromAlbumBtn;
    public SurfaceView mSurfaceView;
    public SurfaceHolder mSurfaceHolder;
    public FrameLayout mViewFinderView;

    /**
     * Created in initMaSDK, which onCreate calls before any surface or resume callback can reach
     * initCamera or recognitionCode.
     */
    public CodeHandler mCodeHandler;
    public CameraManager cameraManager;
    /**
     * Replaced with a new task for each accepted preview frame, so onPause pauses whichever task
     * was created last.
     */
    public RecognitionCodeTask mPreviewTask;
    public LinearLayout mScanPay_Bottom;
    public RelativeLayout mPayOnsite_Layout;
    public TextView hintView;
    /**
     * Serves both as the gallery request code and as the Message.what that
     * CodeHandler.handleMessage acts on.
     */
    public static final int REQUEST_CODE_GET_ALBUM = 1;
    /**
     * 0, 1 and 2 select the parsers and hint text. Any other value registers no parser and leaves
     * the hint text as the layout set it.
     */
    public int scanMode = 2;
    public boolean scanPay = false;
    /**
     * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears
     * it, and onResume uses it to choose between opening the camera now and waiting for the
     * surface.
     */
    public boolean hasSurface = false;
    /**
     * Holds the close thread started in onPause until initCamera joins it.
     */
    private Thread mCloseThread;
    /**
     * Created lazily on the first preview frame and kept across frames, so it can limit how often
     * a new task is executed.
     */
    public RecognitionCodeTask.ScanCodeInterval mScanCodeInterval;
    /**
     * isDirectMode and scanPay both send a decode result to MiaoScan instead of back to the
     * caller.
     */
    public boolean isDirectMode = false;
    public boolean displayFastPay = true;
    public int payfrom;
    public long mallId = 0;
    public long shopId = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy on the local broadcast manager.
     */
    public QrScanReceiver qrScanReceiver = new QrScanReceiver();
    /**
     * The parsers registered here decide which kinds of code MaAnalyzeAPI.decode can return. It
     * must run after getIntentData so that scanMode already holds the caller's value.
     */
    private void initMaSDK(){
        MaConfig config = new MaConfig();
        config.appkey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null);
        config.utdid = null;
        config.isDebug = false;
        Ma.init();
        //启动配置而已
        if(scanMode == 1){//只解条形码
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        }else if(scanMode == 0){//只解二维码
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        }else if(scanMode == 2){//二者组合都解
            // In mode 2 the barcode parser is registered before the QR parser.
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        }

        // These objects are created only here, and initCamera, recognitionCode and
        // onActivityResult all use them.
        cameraManager = new CameraManager(this);
        mCodeHandler = new CodeHandler(this);
        mPreviewTask = new RecognitionCodeTask();
    }
    /**
     * Without extras the defaults stay in place: scanMode 2, scanPay false and isDirectMode false.
     */
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        scanMode = bundle.getInt("scan_mode", 2);
        scanPay = bundle.getBoolean("scan_pay_flag");
        isDirectMode = bundle.getBoolean("is_direct");
        // The payment extras are read only for a scan-to-pay launch. For example, a missing
        // from_where gives payfrom 3, and missing ids stay 0.
        if(scanPay){
            payfrom = bundle.getInt("from_where", 3);
            mallId = bundle.getLong("mall_id", 0);
            shopId = bundle.getLong("shop_id", 0);
            displayFastPay = bundle.getBoolean("display_fastpay", true);
        }
    }
    /**
     * Relies on scanMode and scanPay already being set, because they choose the hint text, the
     * viewfinder and whether the payment bar shows.
     */
    private void initViews(){
        goBackBtn = (Button) findViewById(R.id.kakalib_button_nav_left1);
        scanTorchBtn = (ImageButton) findViewById(R.id.imageButtonScanTorch);
        scanFromAlbumBtn = (ImageButton) findViewById(R.id.imageButtonScanAlbum);
        mSurfaceView = (SurfaceView)findViewById(R.id.preview_view);
        mViewFinderView = (FrameLayout)findViewById(R.id.viewfinder_view);
        mSurfaceHolder = mSurfaceView.getHolder();

        goBackBtn.setOnClickListener(this);
        scanFromAlbumBtn.setOnClickListener(this);

        final PackageManager pm = getPackageManager();
        // Without a flash the torch button is hidden and gets no listener, so torchButtonClick is
        // never reached from it.
        final boolean hasCameraFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if(!hasCameraFlash){
            scanTorchBtn.setVisibility(View.GONE);
        }else{
            scanTorchBtn.setVisibility(View.VISIBLE);
            // The Boolean tag holds the current torch state. torchButtonClick casts and negates
            // it, so it must be set before the first click.
            scanTorchBtn.setTag(false);
            scanTorchBtn.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            scanTorchBtn.setOnClickListener(this);
        }

        hintView = (TextView)findViewById(R.id.hintView);
        // Called before the hint text is set, and it needs scanTorchBtn and scanFromAlbumBtn to be
        // bound already.
        initViewFinderView();
        if(scanMode == 1){
            hintView.setText("条形码");
        }else if(scanMode == 0){
            hintView.setText("二维码");
        }else if(scanMode == 2){
            hintView.setText("条形码.二维码");
        }

        mScanPay_Bottom = (LinearLayout)findViewById(R.id.scan_pay_bottom);
        if(scanPay == true){
            mScanPay_Bottom.setVisibility(View.VISIBLE);
        }else{
            mScanPay_Bottom.setVisibility(View.GONE);
        }
        mPayOnsite_Layout = (RelativeLayout)findViewById(R.id.payonsite_layout);
        // Switches to the pay-on-site screen, carrying over the same payment extras this screen
        // received, then ends this screen through finishpro.
        mPayOnsite_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", mallId+"");
                properties.put("shopId", shopId+"");
                TBSUtil.ctrlClicked(this, "PayBarCode", properties);
                Bundle bundle = new Bundle();
                bundle.putInt("from_where", payfrom);
                bundle.putBoolean("display_fastpay", displayFastPay);
                bundle.putLong("mall_id", mallId);
                bundle.putLong("shop_id", shopId);
                startActivity(PayOnsiteNewActivity.class, bundle, false);
                finishpro();
            }
        });
        // Colours the two payment tabs so that the scan tab stands out against the pay-on-site
        // tab.
        TextView icon = (TextView) findViewById(R.id.navi_tab_payonsite_icon);
        icon.setTextColor(getResources().getColor(R.color.pay_code_text_color));
        TextView title = (TextView) findViewById(R.id.navi_tab_payonsite_title);
        title.setTextColor(getResources().getColor(R.color.pay_code_text_color));
        TextView iconScan = (TextView) findViewById(R.id.navi_tab_payscan_icon);
        iconScan.setTextColor(getResources().getColor(R.color.white));
        TextView titleScan = (TextView) findViewById(R.id.navi_tab_payscan_title);
        titleScan.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Centres the viewfinder frame and sets the torch margins in dp, but only when the button sits
     * in a RelativeLayout.
     */
    private void initViewFinderView(){
        FrameLayout.LayoutParams viewFinderParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewFinderParam.gravity = Gravity.CENTER;
        mViewFinderView.setLayoutParams(viewFinderParam);

        scanFromAlbumBtn.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = scanTorchBtn.getLayoutParams();
        if(params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.topMargin = BaseViewFinderHuoyanViewHolder.dpToPx(10);
            layoutParams.rightMargin = BaseViewFinderHuoyanViewHolder.dpToPx(60);
            layoutParams.leftMargin = BaseViewFinderHuoyanViewHolder.dpToPx(10);
        }

        // Clearing first keeps a repeated call from stacking a second viewfinder on top of the
        // first.
        mViewFinderView.removeAllViewsInLayout();
        mViewFinderView.addView(ViewfinderHuoyanView.createViewfinderHuoyanView(this, scanMode));
    }


    /**
     * Order matters: extras must be read before initMaSDK picks parsers and before initViews picks
     * hint text and layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scan_code);
        NavUrls.handlScanIntent(getIntent());
        // Cleared before getIntentData, so a launch without scan_pay_flag is never treated as a
        // pay scan.
        scanPay = false;
        getIntentData();
        initMaSDK();
        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(qrScanReceiver,new IntentFilter("com.taobao.quatavio.scancode.login.CheckerBroadcast"));
        // Starts the scan timing that handleMessage later completes with onQrcodeParsingSuccess.
        AppQrcodeScanPerformanceUtils.getInstance().beginScan();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(hasSurface){
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            mSurfaceHolder.addCallback(this);
            // PUSH_BUFFERS is the surface type older Android versions need for a camera preview.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is closed on a background thread. initCamera waits for that thread, so a
        // close and a following open on the same manager are serialized.
        mCloseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                closeCameraDriver();
            }
        });
        mCloseThread.start();
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
        // Pauses the most recent recognition task while the camera is closed.
        mPreviewTask.onPause();
    }

    /**
     * Removes pending handler messages so that a queued decode result cannot act after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(xiaoDianUrlFix != null) {
            xiaoDianUrlFix.onDestory();
        }
        if(mCodeHandler != null) {
            mCodeHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrScanReceiver);
    }

    /**
     * 按键设置
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once without the GoBack tracking that the navigation button sends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * 访问相册获取二维码
     */
    public void decodeQRFromAlbum(){
        // Storage permission is requested before the picker opens. A grant starts the picker, and
        // a denial shows a dialog asking the user to grant file access by hand.
        try {
            LivePermissions.build(getSupportFragmentManager()).force(true)
                    .request(Arrays.asList(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ))
                    .observe(thisActivity, new Observer<PermissionResult>() {
                        @Override
                        public void onChanged(@Nullable PermissionResult permissionResult) {
                            if (thisActivity == null) {
                                return;
                            }
                            if (permissionResult != null && permissionResult.isPermissionGranted()) {
                                // The picked image comes back to onActivityResult under
                                // REQUEST_CODE_GET_ALBUM.
                                Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(getAlbum, REQUEST_CODE_GET_ALBUM);
                            } else {
                                LivePermissions.showPermissionDialogFragment(thisActivity,"为了您能够顺利的识别二维码，请手动去授权文件读取权限。");
                            }
                        }
                    });
        }catch (Exception e){
            // A failure while setting up the request shows a "failed to get picture" toast.
            e.printStackTrace();
            toast("获取图片失败");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or any other request code is ignored without feedback.
        if(requestCode == REQUEST_CODE_GET_ALBUM && resultCode == RESULT_OK) {
            String tempPath = getImagePathFromActivityResultIntent(intent);
            if (tempPath != null) {
                try {
                    // Decodes with the parsers registered in initMaSDK, so in mode 1, for example,
                    // a QR-only picture gives null and the failure toast.
                    MaResult result = MaAnalyzeAPI.decode(tempPath);
                    if (result == null) {
                        toast("抱歉，二维码解析失败");
                        return;
                    }
                    // Routes the album result through the same handler path as camera results,
                    // with what set to REQUEST_CODE_GET_ALBUM and obj set to the MaResult.
                    Message msg = Message.obtain(mCodeHandler, REQUEST_CODE_GET_ALBUM, result);
                    msg.sendToTarget();
                }catch (NullPointerException e){
                    toast("抱歉，二维码解析失败");
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns null when the intent or its data is null, when the file does not exist, or when any
     * step throws; the exception is logged. A "file" Uri uses its path directly, while any other
     * Uri is looked up through the image DATA column.
     */
    private String getImagePathFromActivityResultIntent (Intent pIntent) {
        String path = null;
        if (pIntent != null) {
            try {
                if (pIntent.getData() != null) {
                    Uri uri = pIntent.getData();
                    if ("file".equals(uri.getScheme())) {
                        path = uri.getPath();
                    } else {
                        Cursor cursor = RealHuoYanActivity.this.managedQuery(uri, new String[] {
                                MediaStore.Images.ImageColumns.DATA
                        }, null, null, null);
                        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(actual_image_column_index);
                    }
                    // Only a path that points to an existing file is returned, as an absolute
                    // path.
                    File file = new File(path);
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                    }else{
                        path = null;
                    }
                    LogUtil.logI(TAG, "pick image:" + path);
                }
            } catch (Exception e) {
                LogUtil.logE(TAG,"get image error:"  + e.getLocalizedMessage());
            }
        }
        return path;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case com.taobao.quatavio.R.id.kakalib_button_nav_left1:
                // Records a GoBack click with empty properties before finishing.
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(this, "GoBack", properties);
                finish();
                break;
            case R.id.imageButtonScanTorch:
                torchButtonClick(scanTorchBtn);
                break;
            case R.id.imageButtonScanAlbum:
                decodeQRFromAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holding the activity weakly, so queued messages do not keep a finished activity
     * in memory.
     */
    private static class CodeHandler extends Handler {
        public WeakReference<RealHuoYanActivity> mActivity;

        public CodeHandler(RealHuoYanActivity activity) {
            super();
            mActivity = new WeakReference<RealHuoYanActivity>(activity);
        }

        /**
         * Returns null once the activity has been collected. Callers check for this before doing
         * any work.
         */
        public RealHuoYanActivity getActivity() {
            if (mActivity != null && mActivity.get() != null) {
                return mActivity.get();
            }
            return null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results that arrive after the activity is gone or finishing.
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            if ((msg.what == REQUEST_CODE_GET_ALBUM) && (msg.obj != null) && (msg.obj instanceof MaResult)) {
                // Completes the timing started in onCreate with the decoded text.
                AppQrcodeScanPerformanceUtils.getInstance().onQrcodeParsingSuccess(((MaResult)msg.obj).getText());
                final MaResult result = (MaResult)msg.obj;
                handleDecodeResult(result);
            }
        }
        /**
         * In direct or pay mode the result goes to MiaoScan. Otherwise it is returned to the
         * caller as result code 10 with a "scan_result" extra. Both paths finish the activity.
         */
        private void handleResult(final RealHuoYanActivity activity, final ScanResultInfo resultInfo, MaResult result) {
            if (activity.isDirectMode || activity.scanPay == true) {
                MiaoScan mMiaoScan = new MiaoScan();
                mMiaoScan.scanResult(activity, resultInfo);
                activity.finish();
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("scan_result", resultInfo);
            intent.putExtras(bundle);
            activity.setResult(10, intent);
            activity.finish();
        }

        private void handleDecodeResult(MaResult result) {
            final RealHuoYanActivity activity = getActivity();
            // Empty decoded text ends here without any feedback, and the scanner stays open.
            if(activity == null || activity.isFinishing() || result == null || TextUtils.isEmpty(result.getText())){
                return;
            }
            final ScanResultInfo resultInfo = new ScanResultInfo();

            if (!TextUtils.isEmpty(result.getText())) {
                // The text is trimmed before it is stored, but the untrimmed text is what
                // isMatchUrl checks.
                resultInfo.codeString = result.getText().trim();
            }



            // Consent is asked only for matching text and only until it has been given once.
            // Confirming stores the flag and runs only xiaodian, while refusing finishes the
            // activity. This path never reaches handleResult.
            if(isMatchUrl(result.getText()) && !hasConfirm()){
                showInputInfoDialog(mActivity.get(), new ClickListener() {
                    @Override
                    public void confirm() {
                        confirmDialog();
                        xiaodian(activity, resultInfo);
                    }

                    @Override
                    public void refuse() {
                        activity.finish();
                    }
                });
                return;
            }

            // A true return means the text was handled there, so the type is never set and no
            // result is returned.
            if(activity.xiaodianUrlfix(resultInfo.codeString)){
                return;
            }

            resultInfo.type = result.getType().getType();
            // Debug builds only: text such as "projectTag=abc" stores "abc" as the project tag.
            // Text with no "=" throws on index 1, and the empty catch ignores it.
            if(GlobalVar.isDebug) {
                try {
                    if (!TextUtils.isEmpty(resultInfo.codeString) && resultInfo.codeString.startsWith("projectTag")) {
                        String[] projectTagInfo = resultInfo.codeString.split("=");
                        String projectTag = projectTagInfo[1];
                        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString("ali.intime.mj.projectTag", projectTag).commit();
                    }
                } catch (Exception e) {
                }
            }



            handleResult(activity, resultInfo, result);

        }

        /**
         * Applies the same URL handling as handleDecodeResult after consent, and does nothing
         * more, whatever it returns.
         */
        private void xiaodian(RealHuoYanActivity activity, ScanResultInfo resultInfo) {
            if(activity.xiaodianUrlfix(resultInfo.codeString)){
                return;
            }
        }

        private void confirmDialog(){
            // apply writes the preference asynchronously. hasConfirm still sees true at once
            // because it reads through the same SharedPreferences object.
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("XIAODIAN_DIALOG", true).apply();
        }

        private boolean hasConfirm(){
            return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("XIAODIAN_DIALOG", false);
        }

        /**
         * The configured value is a comma-separated list checked by substring. For example, the
         * list "a,b" matches any text containing "b". The first match stops the loop.
         */
        private boolean isMatchUrl(String pattern) {
            boolean res = false;
            String urlPatterns = OrangeConfigUtil.getConfig("CHARGE_URL", "https://b.dian.so/lhc");
            String[] urlPatternArray = urlPatterns.split(",");
            for (String urlPattern:urlPatternArray) {
                if (pattern.contains(urlPattern)) {
                    res = true;
                    break;
                }
            }
            return res;
        }
        /**
         * Position 0 calls refuse and every other position calls confirm. The notice asks the user
         * to agree to share their membership or staff status with a third-party charging service.
         */
        private void showInputInfoDialog(Activity activity, final ClickListener listener){
            NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int position) {
                    switch (position){
                        case 0:
                            listener.refuse();
                            break;
                        default:
                            listener.confirm();
                    }
                }
            });
            dialog.setNoticeText("您同意喵街将您的身份信息（是否会员/员工）共享予小电，并自服务方获取您的订单信息，以核验您的身份并确保您享受了完整的小电优惠服务。");
            dialog.addNoticeButton("我拒绝");
            dialog.addNoticeButton("我同意");

            dialog.show();
        }
        /**
         * Lets handleDecodeResult supply the agree and refuse actions.
         */
        private interface ClickListener{
            void confirm();
            void refuse();
        }
    }


    /**
     * Frames that arrive while a task is still running are dropped. Otherwise a new task is built
     * with interval 0 and executed only if mScanCodeInterval allows it. Errors from reading the
     * camera parameters are printed and the frame is skipped.
     */
    private void recognitionCode(byte[] data, Camera camera){
        if(mPreviewTask.isBegin()){
            return;
        }
        try {
            // The preview size and format come from the camera for each frame, so the task always
            // gets the current preview dimensions.
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewTask = new RecognitionCodeTask();
            mPreviewTask.interval(0);
            mPreviewTask.data(data)
                    .handler(mCodeHandler)
                    .format(camera.getParameters().getPreviewFormat())
                    .rect(null)
                    .width(size.width)
                    .height(size.height);
            if (mScanCodeInterval == null) {
                mScanCodeInterval = new RecognitionCodeTask.ScanCodeInterval();
            }
            if(mScanCodeInterval.isCanScanCode(mPreviewTask.getInterval())){
                mPreviewTask.execute();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        recognitionCode(data, camera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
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
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a surface that no longer exists.
        hasSurface = false;
    }

    /**
     * Joins the close thread from onPause first, so that openDriver never overlaps closeDriver.
     * The frame callback is registered last, after the preview has started.
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
        if (mCloseThread != null) {
            mCloseThread.join();
            mCloseThread = null;
        }
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
    }
    /**
     * Tears down in the reverse order: it detaches the frame callback, stops the preview, then
     * closes the driver. Errors are printed and swallowed.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The button is disabled while the torch is switched off the UI thread, then the image, tag
     * and enabled state are updated on the main thread.
     */
    public void torchButtonClick(ImageButton btn) {
        if (btn == null) {
            return;
        }
        final ImageButton button = btn;
        // For example, tag false gives true, which turns the torch on and shows the lit icon. The
        // tag must already be a Boolean.
        final Boolean newTorchSetting = !(Boolean) button.getTag();
        button.setEnabled(false);

        new Thread() {
            @Override
            public void run() {
                if (cameraManager == null) {
                    return;
                }
                LogUtil.logD(TAG, "start set flashLight");
                cameraManager.setTorch(newTorchSetting);
                LogUtil.logD(TAG, "end set flashLight");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            button.setTag(newTorchSetting);
                            if (newTorchSetting) {
                                button.setImageResource(R.drawable.kakalib_scan_flashlight_effect);
                            } else {
                                button.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
                            }
                            button.setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }
    // Logo recognition (RecognitionLogoTask): set when a logo is matched and cleared by its
    // hideAndy; the task skips frames while it is set. Written and read on different threads.
    private volatile boolean recognizeSuccess;

    public boolean isRecognizeSuccess() {
        return recognizeSuccess;
    }

    public void setRecognizeSuccess(boolean recognizeSuccess) {
        this.recognizeSuccess = recognizeSuccess;
    }

    /** RecognitionLogoTask calls this on the main thread once 200 frames have shown no logo. */
    public void showOverTimeView() {
        // Replaces the scan-mode hint that initViews set.
        hintView.setText(R.string.huoyan_recognition_over_time);
    }

    /**
     * Created on the first xiaodianUrlfix call. onDestroy calls its onDestory only if it exists.
     */
    public XiaoDianUrlFix xiaoDianUrlFix;
    /**
     * handleDecodeResult treats a true return as the scan being fully handled and stops there.
     */
    public boolean xiaodianUrlfix(String url){
        if (xiaoDianUrlFix == null){
            xiaoDianUrlFix = new XiaoDianUrlFix();
        }

        return xiaoDianUrlFix.xiaodianUrlfix(url, this);
    }
}
