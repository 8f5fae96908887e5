/*
 * Keeps one shared indoor-locating session on the Sinan locating SDK and sends its results to
 * registered LocationPool clients. A caller gets the singleton and runs implInstance to set the
 * data root and manager. Then registerClient stores the client and POI id and calls startLocating,
 * which starts the manager once and arms a 15-second timeout. Result and failure codes arrive
 * through handleMessage. It turns them into a building verdict that each client gets once
 * (notifyBuildingLocated) and a stream of position updates (onIndoorLocated). When the last client
 * unregisters, the stop waits one second, so a quick re-registration keeps the session running.
 */
package com.taobao.quatavio.utils.gaode;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.Pair;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.tlog.LocationLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.gallavik.sinan.locating.jni.PositionInfo;
import com.gallavik.sinan.locating.sdk.LocatingConfig;
import com.gallavik.sinan.locating.sdk.LocatingHandler;
import com.gallavik.sinan.locating.sdk.LocatingLibrary;
import com.gallavik.sinan.locating.sdk.LocatingManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SinanLocationPool extends LocatingHandler {

    public final static String TAG = "SinanLocationPool";
    /**
     * Delay between the last client leaving and stopLocating running; a startLocating within this
     * window cancels the stop.
     */
    public final static int LOCATING_DELAY = 1*1000;
    public final static int LOCATING_MAX_OVERTIME = 15*1000;   //最大定位时间是 15秒

    /**
     * Created by getInstance; the overtime runnable also sends its timeout message through this
     * instance.
     */
    public static SinanLocationPool mLocationPool = null;
    public Context mContext = null;    
    public LocatingConfig mLocatingConfig;         //定位配置控制类  
    public LocatingLibrary mLocatingLibrary;
    public LocatingManager mLocatingManager;       //定位触发类
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * mLocating is set only after start2 returns NoError and is cleared only by doStopLocating.
     */
    public boolean mLocating = false;
    public boolean mBuildingLocated = false;
    private boolean mBuildingLocatedOk = false;
    /**
     * Makes only the first success message of a session report the building; reset on each
     * successful start.
     */
    public boolean mHasNotifiedOnce = false;
    public String mPoiId;
    /**
     * Each entry pairs a client with a flag that is false until notifyBuildingLocated has given it
     * a building verdict, then true, so later verdicts skip it.
     */
    public List<Pair<Boolean, LocationPool.LocationClient>> mClients = new ArrayList<Pair<Boolean, LocationPool.LocationClient>>();
    public static String mSinanRoot;
    /**
     * Keeps mLocateStopRunnable from being posted twice; cleared when the runnable is removed or
     * the stop runs.
     */
    public boolean mStopActionPosted = false;

    /**
     * Not synchronized; the first call creates the instance, and later calls only swap in the
     * given context, so the newest caller's context is used for receivers, storage paths and
     * library loading.
     */
    public static SinanLocationPool getInstance(Context context) {
        if (null == mLocationPool) {
            mLocationPool = new SinanLocationPool(context);
        } else {
            mLocationPool.mContext = context;
        }
        return mLocationPool;
    }

    /**
     * Registered by resetBluetooth just before it disables an enabled adapter; on STATE_OFF it
     * turns Bluetooth back on and unregisters itself, finishing a one-shot off/on cycle. Other
     * states are ignored.
     */
    private class BluetoothStateListener extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // bluetooth was switched off by resetBluetooth, turn it on again
                    LogUtil.logD("SinanLocationPool", "The opening bluetooth turned off, then to enable");
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.enable();
                        mContext.unregisterReceiver(this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SinanLocationPool(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before startLocating, which calls into mLocatingManager. Data goes under external
     * storage when it is mounted, otherwise under the app's files directory, e.g. <files
     * dir>/IndoorMap/Sinan/ when nothing is mounted.
     */
    public void implInstance() {
        String appPath;
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            appPath = mContext.getFilesDir().getPath();
        } else {
            appPath = Environment.getExternalStorageDirectory().getPath();
        }
        mSinanRoot = appPath + "/IndoorMap/Sinan/";

        mLocatingConfig = LocatingConfig.getInstance();
        mLocatingConfig.setRootPath(mSinanRoot);
        mLocatingManager = LocatingManager.getInstance(mContext, this);
    }

    /**
     * Asks the SDK to preload locating data for one POI ahead of locating; the list overload does
     * the same for several.
     */
    public void downloadLocatingLibrary(String poiId) {
        LocatingLibrary.getInstance(mContext).preloadLibrary(poiId);
    }

    public void downloadLocatingLibrary(ArrayList<String> poiIds){
        LocatingLibrary.getInstance(mContext).preloadLibraries(poiIds);
    }

    /**
     * Linear scan that compares clients by reference (==), not equals.
     */
    private boolean hasClient(LocationPool.LocationClient client) {
        boolean hasClient = false;
        for (Pair<Boolean, LocationPool.LocationClient> pair:mClients) {
            if (pair.second == client) {
                hasClient = true;
                break;
            }
        }
        return hasClient;
    }

    /**
     * A client already present is ignored, so its poiId is not applied. Otherwise poiId overwrites
     * mPoiId for the whole pool. If locating is already running, startLocating does not pass the
     * new id to the manager and only replays a known verdict to the new, unflagged client.
     */
    public void registerClient(LocationPool.LocationClient client, String poiId) {
        LogUtil.logV(TAG, "registerHandler client");

        if(hasClient(client)){
            LogUtil.logV(TAG, "client is registered");
            return;
        }
        LogUtil.logV(TAG, "insert new client");
        mClients.add(new Pair<>(false, client));

        mPoiId = poiId;
        startLocating();
    }

    public void unregisterAllClient() {
        // iterate backwards, unregisterClient removes entries from mClients
        for (int i = mClients.size() - 1; i >= 0; i--) {
            unregisterClient(mClients.get(i).second);
        }
    }

    /**
     * message.what codes read by handleMessage; in this class only LOCATING_MAX_OVERTIME_MSG is
     * produced, by mLocateOvertimeRunnable.
     */
    private final static int LOCATING_DEV_FINISH = 0;
    private final static int LOCATING_NO_FPDB = 2;
    private final static int LOCATING_BEACON_FEW = 3;
    private final static int LOCATING_BLE_NOT_SUPPORT = 4;
    private final static int LOCATING_BLE_CLOSED = 5;
    private final static int LOCATING_GPS_CLOSED = 6;
    private final static int LOCATING_FPDB_NOT_EXIST = 7;
    private final static int LOCATING_MAX_OVERTIME_MSG = 8;

    /**
     * Armed for LOCATING_MAX_OVERTIME on each successful start; if no result message cancels it
     * first, it reports a timeout failure through handleMessage.
     */
    public Runnable mLocateOvertimeRunnable = new Runnable() {
        @Override
        public void run() {
            final Message message = new Message();
            message.what = LOCATING_MAX_OVERTIME_MSG;
            mLocationPool.sendMessage(message);
        }
    };

    /**
     * Every handled code first cancels the pending timeout, so whichever message arrives first
     * ends the 15-second wait. Each failure code reports a failed verdict, which clears mPoiId,
     * but leaves mLocating set.
     */
    @Override
    public void handleMessage(Message message){
        switch (message.what) {
            case LOCATING_FPDB_NOT_EXIST:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to fpdb not found");
                break;
            case LOCATING_DEV_FINISH:
                removeCallbacks(mLocateOvertimeRunnable);
                // Later successes in the same session only deliver positions, without another
                // building verdict.
                if (!mHasNotifiedOnce) {
                    mHasNotifiedOnce = true;
                    onBuildingLocated(true, mPoiId);
                }
                PositionInfo info = (PositionInfo)message.obj;
                LocatingResult r = new LocatingResult();
                r.x = info.longitude;
                r.y = info.latitude;
                r.z = info.floorId;
                r.r = info.accuracy;
                // A NaN orientation is replaced by 0, so clients never receive NaN in the a field.
                if (!Float.isNaN(info.orientation)) {
                    r.a = info.orientation;
                } else {
                    r.a = 0.0f;
                }
                onIndoorLocated(r);
                LocationLog.log("SiNan, success to locate");
                break;
            case LOCATING_NO_FPDB:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to no building");
                break;
            case LOCATING_BEACON_FEW:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to few beacon");
                break;
            case LOCATING_BLE_NOT_SUPPORT:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to ble no support");
                break;
            case LOCATING_BLE_CLOSED:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to ble closed");
                break;
            case LOCATING_GPS_CLOSED:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to location closed");
                break;
            case LOCATING_MAX_OVERTIME_MSG:
                removeCallbacks(mLocateOvertimeRunnable);
                onBuildingLocated(false, null);
                LocationLog.log("SiNan, fail to locate, due to overtime");
                break;
            default:
                break;
        }

    }


    /**
     * Reads bundle entries keyed by the message code, e.g. what = 3 reads "List3" and "Data3". The
     * list is only checked for presence, and if either entry is missing the message is dropped
     * silently.
     */
    private void onLocated(Message msg) {
        ArrayList listFences = (ArrayList) msg.getData().getParcelableArrayList("List" + msg.what);
        if (listFences == null) {
            return;
        }

        LocatingResult locatingResult = (LocatingResult)
                msg.getData().getParcelable("Data" + msg.what);
        if (locatingResult == null) {
            return;
        }
        onIndoorLocated(locatingResult);
    }

    /**
     * Saves at most one coordinate pair per floor. A floor change, or a building verdict
     * (onBuildingLocated clears sendTrace), allows the next save. Coordinates are stored as
     * strings with commit, which writes synchronously.
     */
    public void onIndoorLocated(final LocatingResult locatingResult) {
        if (savedFloor != locatingResult.z){
            savedFloor = locatingResult.z;
            sendTrace = false;
        }
        if (!sendTrace) { //每楼层保存一次定位结果
            sendTrace = true;
            LogUtil.logV("SinanLocationPool", "save lnglat:"+locatingResult.x+","+locatingResult.y);
            SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
            editor.putString("LATITUDE_KEY", "" + locatingResult.y);
            editor.putString("LONGITUDE_KEY", "" + locatingResult.x);
            editor.commit();

        }
        // Iterating a copy lets a client unregister from inside Locating without disturbing this
        // loop.
        ArrayList<Pair<Boolean, LocationPool.LocationClient>> copySet = new ArrayList<>(mClients);
        Iterator<Pair<Boolean, LocationPool.LocationClient>> iter = copySet.iterator();
        while (iter.hasNext()) {
            Pair<Boolean, LocationPool.LocationClient> pair = iter.next();
            LocationPool.LocationClient client = pair.second;

            client.Locating(locatingResult);
        }
    }

    /**
     * Floor of the last saved coordinates; it starts at 0, but because sendTrace starts false the
     * very first result is saved whatever its floor.
     */
    public int savedFloor;
    public boolean sendTrace = false;

    /**
     * mBuildingLocated records that a result arrived, even a failure, and mBuildingLocatedOk
     * whether it succeeded. A failed result clears mPoiId, so a later re-notification from
     * startLocating repeats the failure with null.
     */
    public void onBuildingLocated(boolean located, String poiId) {
        mBuildingLocated = true;
        mBuildingLocatedOk = located;
        GlobalVar.locatedMallId = poiId;
        if (located) {
            LogUtil.logV(SinanLocationPool.class.getSimpleName(), "Located:" + mPoiId);
            mPoiId = poiId;
        } else {
            LogUtil.logV(SinanLocationPool.class.getSimpleName(), "Failed to locate");
            mPoiId = null;
        }
        // Clients flagged by an earlier verdict are skipped inside notifyBuildingLocated.
        // sendTrace is reset after notifying, so the next position update is saved again.
        notifyBuildingLocated(located, poiId);
        sendTrace = false;
    }

    /**
     * Calls onBuildingLocated on a snapshot of clients whose flag is false, then rebuilds mClients
     * with every flag true. The rebuild reads mClients after the callbacks, so a client added
     * during a callback is flagged without having been called.
     */
    public void notifyBuildingLocated(boolean located, String poiId) {
        ArrayList<Pair<Boolean, LocationPool.LocationClient>> listNoOverTime;
        ArrayList<Pair<Boolean, LocationPool.LocationClient>> listOverTime;
        listNoOverTime = new ArrayList<>(mClients);
        Iterator<Pair<Boolean, LocationPool.LocationClient>> iter = listNoOverTime.iterator();

        while (iter.hasNext()) {
            Pair<Boolean, LocationPool.LocationClient> pair = iter.next();
            Boolean b = pair.first;
            LocationPool.LocationClient client = pair.second;
            if (!b) {
                client.onBuildingLocated(located, poiId);
            }
        }

        listOverTime = new ArrayList<>();
        for (Pair<Boolean, LocationPool.LocationClient> pair:mClients) {
            listOverTime.add(new Pair<>(true, pair.second));
        }
        mClients = listOverTime;
    }

    /**
     * TargetApi 18 because BluetoothManager exists from that level. Returns early if BLE is
     * unsupported, there is no adapter, or Bluetooth is already off. The listener is registered
     * before disable() so the STATE_OFF broadcast is not missed.
     */
    @TargetApi(18)
    private void resetBluetooth(){
        if (!NetworkUtil.isBLESupported(mContext)){
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        if (mBluetoothAdapter.isEnabled()){
            BluetoothStateListener bluetoothStateListener = new BluetoothStateListener();
            IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(bluetoothStateListener, bluetoothFilter);
            mBluetoothAdapter.disable();
        }
    }

    /**
     * Posted by unregisterClient once the client list becomes empty.
     */
    public Runnable mLocateStopRunnable = new Runnable(){
        @Override
        public void run() {
            stopLocating();
        }
    };

    /**
     * Cancels a pending deferred stop and clears the flag, so a later empty list can post it
     * again.
     */
    public void removeLocateStopRunnable() {
        removeCallbacks(mLocateStopRunnable);
        mStopActionPosted = false;
    }
    /**
     * Cancels any deferred stop first, so a client registering within LOCATING_DELAY of the last
     * one leaving keeps the session. If already locating, it only replays a stored verdict to
     * unflagged clients; with no verdict yet they wait for handleMessage.
     */
    public void startLocating() {
        LogUtil.logV(TAG, "startLocating...");
        removeLocateStopRunnable();

        if(mLocating){
            LogUtil.logV(TAG, "locating is running...");
            if(mBuildingLocated){
                LogUtil.logV(TAG, "building is located");
                notifyBuildingLocated(mBuildingLocatedOk, mBuildingLocatedOk ? mPoiId : null);
            }
        }else{
            LogUtil.logV(TAG, "start indoor locating...");
            mLocatingManager.setPoiId(mPoiId);
            // API 18 is the first level with Android's BLE APIs, so older devices use Wi-Fi only.
            if (Build.VERSION.SDK_INT < 18) {
                LocationLog.log("SiNan, just use wifi");
                mLocatingManager.setLocatingMethod(LocatingManager.LocatingMethod.WIFI);	
            } else {
                LocationLog.log("SiNan, use wifi and ble");
                mLocatingManager.setLocatingMethod(LocatingManager.LocatingMethod.BLE);	
            }

            // On failure nothing changes: mLocating stays false, no timeout is armed, and clients
            // get no verdict until a later startLocating succeeds.
            LocatingManager.ErrorCode errorCode = mLocatingManager.start2();
            if (LocatingManager.ErrorCode.NoError != errorCode) {
                LocationLog.log("SiNan, Failed to start locating");
            } else {
                mLocating = true;
                mHasNotifiedOnce = false;
                postDelayed(mLocateOvertimeRunnable, LOCATING_MAX_OVERTIME);
            }
        }
    }

    /**
     * Resets local state before stopping the manager.
     */
    public void stopLocating() {

        doStopLocating();
        mLocatingManager.stop2();
    }

    /**
     * Clears the session flags and mPoiId and cancels the timeout. It leaves mClients,
     * mBuildingLocatedOk and mHasNotifiedOnce alone; the next verdict and the next start overwrite
     * the last two.
     */
    public void doStopLocating() {
        LogUtil.logV(TAG, "stop locating ...");
        removeCallbacks(mLocateOvertimeRunnable);
        mStopActionPosted = false;
        mPoiId = null;
        mBuildingLocated = false;
        mLocating = false;
    }


    /**
     * Removes the first entry holding the same client reference. When the list becomes empty the
     * stop is deferred by LOCATING_DELAY, e.g. if the last client leaves at t=0 and another
     * registers at t=0.5 s, startLocating cancels the stop.
     */
    public void unregisterClient(LocationPool.LocationClient client) {
        LogUtil.logV(TAG, "unregister client");
        if (!hasClient(client)) {
            LogUtil.logV("client is not registerHandler");
            return;
        }

        Pair mp = null;
        for (Pair<Boolean, LocationPool.LocationClient> pair:mClients) {
            if (pair.second == client) {
                LogUtil.logV(TAG, "unregister client: " + client);
                mp = pair;
                break;
            }
        }

        if (null != mp) {
            mClients.remove(mp);
        }


        if (0 == mClients.size() && (!mStopActionPosted)) {
            LogUtil.logV(TAG, "send delay to stop locating");
            mStopActionPosted = true;
            postDelayed(mLocateStopRunnable, LOCATING_DELAY);
        }
    }
}
