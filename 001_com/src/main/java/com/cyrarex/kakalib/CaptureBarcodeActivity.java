/*
 * Full-screen activity that keeps the screen on, sets its layout, then builds the scan page on a
 * handler 100 ms later. That step creates a CaptureCodeFragment and a KakaLibScanController tied
 * to both the fragment and this activity. It gives the controller a preview flow that decodes QR
 * codes and barcodes and an album flow that decodes QR codes from pictures, and adds the fragment
 * under the tag "scanFragment". Pending build messages are dropped in onStop, and onRestart posts
 * a new one only when no fragment with that tag exists.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.aliweex.R;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultProcesserBuilder;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.verify.Verifier;

/**
 * Hosts the scanning fragment and wires it to the barcode, QR code and
 * album decode flows.
 **/

public class CaptureBarcodeActivity extends BaseFragmentActivity {
    private static final String TAG = "CaptureBarcodeActivity";
    private static final int WHAT_SHOW_OPEN_CAMERA=1;
    private static final int WHAT_SHOW_START_SCAN_PAGE=2;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so the fragment transaction in handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_START_SCAN_PAGE:
                    CaptureCodeFragment scanFragment = new CaptureCodeFragment();
                    KakaLibScanController scanController = new KakaLibScanController(scanFragment,CaptureBarcodeActivity.this);
                    KakaLibAbsDecodeFlow flow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(scanController,
                            KakaLibDecodeResultProcesserBuilder.builderTaobaoProductProcesser(scanController,CaptureBarcodeActivity.this));
                    // The same flow is registered as the controller's result processor and used as
                    // the current preview flow; its results go to the product processor built with
                    // it.
                    scanController.registerDecodeResultProcesser(flow);
                    scanController.setCurrentPreviewDecodeFlow(flow);
                    scanController.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(scanController,
                            KakaLibDecodeResultProcesserBuilder.builderQrFromAlbumRawProcesser(scanController,CaptureBarcodeActivity.this)));
                    scanFragment.setScanController(scanController);

                    getSupportFragmentManager().beginTransaction().
                            add(KakaLibResourceUtil.getIdByName(CaptureBarcodeActivity.this, "container", R.style.AppBaseTheme), scanFragment,"scanFragment").commit();
                    break;
                default:
                    break;
            }
        }
    };

    public CaptureBarcodeActivity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        KakaLibLog.Logd("time","@_@火眼MainActivity create "+System.currentTimeMillis());
        super.onCreate(icicle);
        // ECLAIR_MR1 is API level 7; on that level or older the activity shows a toast and
        // finishes without building any UI.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.ECLAIR_MR1){
            Toast.makeText(getApplicationContext(), "对不起！您的手机系统版本过低，扫描功能不可用！", Toast.LENGTH_LONG).show();
            finish();
        }else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_activity_capture", 2130903040));
            KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100L);
            KakaLibLog.Logd("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());
        }


    }


    @Override
    protected void onRestart() {
        super.onRestart();

        KakaLibLog.Logi(TAG,"@_@ Activity onReStart");

        // Posting again only when the tagged fragment is absent keeps a second scan fragment from
        // being added over the first.
        if(getSupportFragmentManager().findFragmentByTag("scanFragment")==null){
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE,100L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        KakaLibLog.Logi(TAG,"@_@ Activity onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        KakaLibLog.Logi(TAG,"@_@ Activity Resume");
    }

    @Override
    public void onPause() {
        super.onPause();

        KakaLibLog.Logi(TAG,"@_@Activity onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping pending messages here means a stopped activity never adds the fragment;
        // onRestart posts again if it is needed.
        mHandler.removeMessages(WHAT_SHOW_OPEN_CAMERA);
        mHandler.removeMessages(WHAT_SHOW_START_SCAN_PAGE);

        KakaLibLog.Logi(TAG,"@_@onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KakaLibLog.Logi(TAG,"@_@onDestroy");
    }

    /**
     * Without the super call nothing is saved, so a recreated activity starts bare and onCreate
     * posts a fresh scan page.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
