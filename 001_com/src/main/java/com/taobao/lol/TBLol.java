package com.taobao.lol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.lol.model.Beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby-beacon library. While active it scans for the configured beacons every scan
 * interval, for one scan time window (both from {@link Config}), and sends each round's beacons,
 * strongest first, as a local broadcast {@link #BROADCAST_ACTION} with the list under
 * {@link #DEVICES_KEY} (an empty list when the phone cannot scan).
 */
public class TBLol {
    public static final String BROADCAST_ACTION = "TBLol_Broadcast";
    public static final String DEVICES_KEY = "devices_key";

    /** The answer of {@link #getNearbyContent}. */
    public interface TBLolResultCallback {
        void onResult(List contents);

        void onError(int phoneStatus, String message);
    }

    private static final TBLol INSTANCE = new TBLol();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appKey;
    private Context context;
    private BeaconService beaconService;
    private boolean active;
    private ArrayList<Beacon> devices = new ArrayList<>();
    private int generation;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            if (!active) {
                return;
            }
            final int round = generation;
            float window = Config.sharedConfig().getScanTimeWindow(context);
            beaconService.startScanWithTimeWindow(window, new BeaconService.DeviceScanCallback() {
                @Override
                public void onScanFinished(ArrayList<Beacon> found) {
                    if (round != generation) {
                        return;
                    }
                    devices = new ArrayList<>(found);
                    LogHelper.logHasDevices(context, !found.isEmpty());
                    publish(devices);
                    scheduleNext();
                }

                @Override
                public void onError(Integer phoneStatus, String errorMessage) {
                    if (round != generation) {
                        return;
                    }
                    devices = new ArrayList<>();
                    publish(devices);
                    scheduleNext();
                }
            });
        }
    };

    private TBLol() {
    }

    public static TBLol sharedInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /** {@link PhoneStatus#STATUS_OK}, or the OR of the reasons the phone cannot scan. */
    public Integer getCurrentPhoneStatus(Context context) {
        return PhoneStatus.getPhoneStatus(context);
    }

    /** Starts the scan rounds (once); fetches the remote config for later rounds. */
    public void active(Context context) {
        if (active) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (beaconService == null) {
            beaconService = new BeaconService(this.context);
        }
        active = true;
        LogHelper.logOriginStatus(this.context);
        Config.sharedConfig().loadConfig(this.context);
        handler.post(scanRound);
    }

    /** Stops the scan rounds; the last round's beacons are dropped. */
    public void deactive() {
        active = false;
        generation++;
        handler.removeCallbacks(scanRound);
        devices = new ArrayList<>();
    }

    /**
     * The contents offered by the beacons of the last round. The content service that would name
     * them is not part of this library: with the phone able to scan, the answer is an empty list;
     * otherwise onError with the phone status.
     */
    public void getNearbyContent(TBLolResultCallback callback) {
        if (callback == null) {
            return;
        }
        Integer status = context == null ? null : getCurrentPhoneStatus(context);
        if (status == null || status != PhoneStatus.STATUS_OK) {
            callback.onError(status == null ? PhoneStatus.STATUS_SYSTEM_NOT_SUPPORTED : status, "蓝牙不可用，无法查找附近的内容");
            return;
        }
        LogHelper.logGetContent(context);
        callback.onResult(new ArrayList<>());
    }

    private void scheduleNext() {
        if (active) {
            float interval = Config.sharedConfig().getScanInterval(context);
            handler.postDelayed(scanRound, (long) (interval * 1000));
        }
    }

    private void publish(ArrayList<Beacon> list) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(DEVICES_KEY, list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
