/*
 * Gates a Bluetooth-dependent feature for one activity. switchCheck reads the adapter status from
 * NetworkUtil. When Bluetooth is off it either slides up a bottom menu that leads to the system
 * settings, or shows a toast when BLE is unsupported. The menu is built once in the constructor,
 * so the activity passed in must be the one that will host it. A state-change receiver, registered
 * by initial and removed by unInitial with the same context, logs an event when Bluetooth turns on
 * and then reruns the check.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class SwitchUtil {

    /**
     * Prompt built by initBootMenu; both of its buttons dismiss it.
     */
    private BottomMenu mBottomMenu;

    private NoticeDialog mNoticeDialog;

    /**
     * Sent as gaodeMallId with each analytics event; when it is empty, no event is sent.
     */
    private String mPoiId;

    private Activity mActivity;

    public SwitchUtil(Activity context, String poiId) {
        this.mActivity = context;
        mPoiId = poiId;
        // Built eagerly so switchCheck can show the menu without inflating a layout on each call.
        initBootMenu(mActivity);
    }

    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is absent, which is not STATE_ON, so such broadcasts
            // are ignored.
            int flag = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            // Only the transition to STATE_ON is handled; turning-off and intermediate states fall
            // through.
            switch (flag) {
                case BluetoothAdapter.STATE_ON://蓝牙已经打开
                    if (!TextUtils.isEmpty(mPoiId)) {
                        Properties properties = new Properties();
                        properties.put("gaodeMallId", "" + mPoiId);
                        TBSUtil.ctrlClicked(mActivity, "BleOpenSuccess", properties);
                    }
                    reCheck();
                    break;
            }
        }
    };

    /**
     * Returns true only when the activity is alive and the status is neither 0 nor 2; any other
     * status value counts as ready.
     */
    public boolean switchCheck() {
        if (mActivity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing test
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
            return false;
        }

        int status = NetworkUtil.getBleStatus();
        boolean bleSupport = NetworkUtil.isBLESupported(mActivity);

        if (status == 0) {
            // bluetooth not turn on

            if (bleSupport) {
                mBottomMenu.showBottomMenu();
            } else {
                ViewUtil.showToast(mActivity.getString(R.string.indoor_no_bluetooth));
            }
            return false;
        } else if (status == 2) {
            // error status
            ViewUtil.showToast(mActivity.getString(R.string.indoor_ble_error));
            return false;
        }
        return true;
    }

    private void initBootMenu(final Context context) {
        // The listeners below are attached to views inside this inflated layout, so close_layout
        // and btn_confirm must exist in menu_open_ble.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_open_ble, null);

        mBottomMenu = new BottomMenu(context);
        mBottomMenu.addBottomMenu(view);

        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomMenu.dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomMenu.dismiss();
                // Opens the general settings screen, so the user turns Bluetooth on by hand and
                // the receiver sees the resulting state change.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mActivity.startActivity(intent);
                if (!TextUtils.isEmpty(mPoiId)) {
                    Properties properties = new Properties();
                    properties.put("gaodeMallId", "" + mPoiId);
                    TBSUtil.ctrlClicked(mActivity, "BleOpen", properties);
                }
            }
        });
    }

    /**
     * Reruns switchCheck only while a notice dialog is on screen; with no dialog, turning
     * Bluetooth on does nothing further here.
     */
    private void reCheck() {
        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
            switchCheck();
        }
    }

    /**
     * State changes are observed only after this call; pair it with unInitial on the same context.
     */
    public void initial(Context context) {
        context.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unInitial(Context context) {
        context.unregisterReceiver(mBluetoothReceiver);

        if (mNoticeDialog != null) {
            // The dialog is cancelled before the reference is cleared, so a showing dialog is
            // closed rather than left open.
            mNoticeDialog.cancel();
            mNoticeDialog = null;
        }

    }

}
