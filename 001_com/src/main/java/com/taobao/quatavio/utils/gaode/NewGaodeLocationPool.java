/*
 * Runs one shared indoor-location session for many registered clients and passes its results on to
 * them. registerClient adds a client and calls startLocating, which initialises mLocatingManager
 * with mPoiId and a lazily built configuration and arms a 15000 ms overtime timer. The manager
 * answers through mLocateHandler, whose message codes lead to a building success or failure, the
 * start of updates, or a position fix. Building outcomes reach each client once via notifyLocated,
 * and every fix reaches all clients via onIndoorLocated. implInstance must run before
 * startLocating, and the session stops 1000 ms after the last client leaves.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.autonavi.indoor.constant.Configuration;
import com.autonavi.indoor.entity.LocationResult;
import com.autonavi.indoor.location.ILocationManager;
import com.autonavi.indoor.onlinelocation.OnlineLocator;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.tlog.LocationLog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewGaodeLocationPool {
    public static final int LOCATING_MAX_OVERTIME = 15000;
    private Context mContext;
    private ILocationManager mLocatingManager;

    private static final int LOCATING_DELAY = 1000;
    public static final int MSG_BUILDING_LOCATE_FAILED = -10999;

    protected String mPoiId;
    private int savedFloor;

    /**
     * Bound to the main looper, so handleMessage and the timers posted on this handler run on the
     * main thread. Codes whose branches only log a cause end the attempt through
     * onBuildingLocated(false, null). That call also clears mLocating, so the next startLocating
     * initialises the manager again.
     */
    protected Handler mLocateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_BUILDING_LOCATE_FAILED:
                    mLocateHandler.removeCallbacks(mLocateOvertimeRunnable);
                    onBuildingLocated(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to overtime");
                    break;
                case 213:
                    onBuildingLocated(false,null);
                    LocationLog.log("GaoDe, fail to locate, due to server error");
                    break;
                case 203:
                    respInitEnd();
                    break;
                case 212:
                    onBuildingLocated(false,null);
                    LocationLog.log("GaoDe, fail to locate, due to network disconnected");
                    break;
                case 208:
                case 210:// locating callback, notify caller.
                    // A fix cancels the overtime timer. The first fix after each startLocating
                    // also reports the building as located, guarded by mHasNotifiedOnce, before
                    // the position is forwarded.
                    mLocateHandler.removeCallbacks(mLocateOvertimeRunnable);
                    if (!mHasNotifiedOnce) {
                        mHasNotifiedOnce = true;
                        onBuildingLocated(true, mPoiId);
                    }
                    onLocated(msg);
                    break;
                case 506:
                    onBuildingLocated(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to no scan");
                    break;
                case 601:
                    onBuildingLocated(false,null);
                    LocationLog.log("GaoDe, fail to locate, due to download mac list failed");
                    break;
                case 603:
                    onBuildingLocated(false,null);
                    LocationLog.log("GaoDe, fail to locate, due to download fingerprint failed");
                    break;
                case 215:
                case 216:
                    // The building id is taken from the LocationResult's bid. A message without a
                    // LocationResult yields null, which is still reported as located. These codes
                    // do not cancel the overtime timer.
                    mPoiId = getPoiIdFromMsg(msg);
                    onBuildingLocated(true, mPoiId);
                    LocationLog.log("GaoDe, success to locate");
                    break;
                case 714:
                case 715:
                case 716:
                case 717:
                case 718:
                case 719:
                case 720:
                case 721:
                    onBuildingLocated(false, null);
                    LocationLog.log("GaoDe, fail to locate:"+msg.what);
                    break;
                default:
                    break;
            }
        }

    };

    protected boolean mLocating = false;
    private boolean mBuildingLocated = false;
    /**
     * Built once by getConfigBuilder from the context current at that moment; later context
     * changes made through getInstance do not rebuild it.
     */
    private Configuration mConfigInfo = null;

    /**
     * Reset by startLocating, so the building-located notification in the fix branch fires once
     * per session.
     */
    private boolean mHasNotifiedOnce = false;
    private final String TAG = getClass().getSimpleName();

    protected NewGaodeLocationPool(Context context) {
        mContext = context;
    }

    private static NewGaodeLocationPool mLocationPool;

    /**
     * While false, the next fix is reported to TBSUtil and saved to preferences. It is set after
     * saving and cleared by a floor change or by any building outcome.
     */
    private boolean sendTrace = false;

    /**
     * Fires when no fix arrives within LOCATING_MAX_OVERTIME. It is removed by a fix, by the
     * failure branch, and before each new arming in startLocating.
     */
    private Runnable mLocateOvertimeRunnable = new Runnable() {
        @Override
        public void run() {
            Message m = new Message();
            m.what = MSG_BUILDING_LOCATE_FAILED;
            mLocateHandler.sendMessage(m);
        }
    };
    
    /**
     * Always replaces the shared instance, which drops any clients and session state held by the
     * old one.
     */
    public static void initInstance(Context context) {
    	mLocationPool = new NewGaodeLocationPool(context);
    }

    /**
     * Creates the instance on first use. After that it only swaps in the newest context, which
     * getConfigBuilder reads if the configuration has not been built yet.
     */
    public static NewGaodeLocationPool getInstance(Context context) {
        if (null == mLocationPool) {
            mLocationPool = new NewGaodeLocationPool(context);
        } else {
            mLocationPool.mContext = context;
        }

        return mLocationPool;
    }

    public void implInstance() {
        mLocatingManager = OnlineLocator.getInstance();
    }

    private synchronized Configuration getConfigBuilder() {
        if(mConfigInfo == null) {
            Configuration.Builder builder = new Configuration.Builder(mContext);
            builder.setLocationProvider(Configuration.LocationProvider.BLE);
            builder.setLBSParam("YOUR_AMAP_LBS_KEY");
            mConfigInfo = builder.build();
        }
        return mConfigInfo;
    }

    /**
     * Records the building outcome in this pool and in GlobalVar, then tells the clients not yet
     * notified. On failure, mPoiId and mLocating are cleared, so a later startLocating initialises
     * again instead of returning early.
     */
    protected void onBuildingLocated(boolean located, final String locatedMallId) {
        mBuildingLocated = located;
        GlobalVar.locatedMallId = locatedMallId;
        if (located) {
        	MJLogUtil.logV(getClass().getSimpleName(), "Located:" + mPoiId);
            mPoiId = locatedMallId;
        } else {
        	MJLogUtil.logV(getClass().getSimpleName(), "Failed to locate");
            mPoiId = null;
            mLocating = false;
        }

        notifyLocated(located, locatedMallId);
        sendTrace = false;
    }

    /**
     * Pair.first marks clients that have already had a building callback. Iteration runs over a
     * copy so that callbacks may register or unregister clients. Afterwards the list is rebuilt
     * from the current mClients with every flag set to true. Example: [(false, A), (true, B)]
     * calls only A, then becomes [(true, A), (true, B)].
     */
    protected void notifyLocated(boolean located, String mallId) {
        List<Pair<Boolean,LocationPool.LocationClient>> copy = new ArrayList<Pair<Boolean,LocationPool.LocationClient>>(mClients);
        for (Pair<Boolean,LocationPool.LocationClient> pair : copy) {
        	if (!pair.first) {
        		pair.second.onBuildingLocated(located, mallId);
        	}
        }
        
        copy.clear();
        for (Pair<Boolean,LocationPool.LocationClient> pair : mClients) {
        	copy.add(new Pair<Boolean, LocationPool.LocationClient>(true, pair.second));
        }
        
        mClients = copy;
    }

    private void onLocated(Message msg) {
        if(msg != null && msg.obj instanceof LocationResult) {
            onIndoorLocated(new LocatingResult((LocationResult)msg.obj));
        }
    }

    private String getPoiIdFromMsg(Message msg){
        if(msg != null && msg.obj instanceof LocationResult) {
            LocationResult locationResult = (LocationResult)msg.obj;
            return locationResult.bid;
        }
        return null;
    }

    /**
     * Reports and saves the position only once per floor. With savedFloor 1, a first fix at z 1 is
     * saved and later fixes at z 1 are skipped; a fix at z 2 updates savedFloor and is saved
     * again. Every fix is still passed to all clients, whatever their flag.
     */
    protected void onIndoorLocated(LocatingResult result) {

        if(savedFloor != result.z)
        {
            savedFloor = result.z;
            sendTrace = false;
        }

        if (sendTrace == false) {
            TBSUtil.updateIndoorLocation(null, ""+result.x, ""+result.y, ""+result.z, mPoiId);
            sendTrace = true;
            MJLogUtil.logV(TAG, "save lnglat:"+result.x+","+result.y);
            SharedPreferences.Editor sp = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
            // Latitude is stored from y and longitude from x.
            sp.putString("LATITUDE_KEY", ""+result.y);
            sp.putString("LONGITUDE_KEY", ""+result.x);
            sp.commit();
        }

        List<Pair<Boolean,LocationPool.LocationClient>> copy = new ArrayList<Pair<Boolean,LocationPool.LocationClient>>(mClients);
        for (Pair<Boolean,LocationPool.LocationClient> client : copy) {
            client.second.Locating(result);
        }
    }

    /**
     * Runs on code 203, after init, so that fixes start arriving on mLocateHandler.
     */
    protected void respInitEnd() {
        mLocatingManager.requestLocationUpdates(mLocateHandler);
    }

    /**
     * Posted by unregisterClient when the last client leaves; running it stops the whole session.
     */
    protected Runnable mLocateRunnable = new Runnable()
    {
        @Override
        public void run() {
            stopLocating();
        }
    };
    /**
     * Cancels any pending delayed stop first, so a client that registers within LOCATING_DELAY
     * keeps the session alive. If a session is already running, it only replays a success to
     * clients not yet notified and restarts neither the manager nor the timer.
     */
    protected void startLocating() {
    	MJLogUtil.logV(TAG, "startLocating...");
        removeLocateRunnable();
        if (mLocating) {
        	MJLogUtil.logV(TAG, "locating is running...");
            if (mBuildingLocated)
            {
            	MJLogUtil.logV(TAG, "building is located");
                notifyLocated(true, mPoiId);
            }
            return;
        } else {
        	MJLogUtil.logV(TAG, "start gaode locating...");
        }
        
        mLocatingManager.init(mPoiId, getConfigBuilder(), mLocateHandler);
        mLocating = true;
        mHasNotifiedOnce = false;
        mLocateHandler.removeCallbacks(mLocateOvertimeRunnable);
        mLocateHandler.postDelayed(mLocateOvertimeRunnable, LOCATING_MAX_OVERTIME);
    }

    /**
     * Resets session state and tells clients not yet notified that locating failed; clients
     * already notified get no callback.
     */
    protected void doStopLocating() {
    	MJLogUtil.logV(TAG, "stop locating ...");
    	mStopActionPosted = false;
    	mPoiId = null;
        mBuildingLocated = false;
        mLocating = false;
        notifyLocated(false, null);
    }

    /**
     * Unlike doStopLocating, this also detaches the handler from the manager and destroys the
     * manager.
     */
    protected void stopLocating() {
        doStopLocating();
        mLocatingManager.removeUpdates(mLocateHandler);

        mLocatingManager.destroy();
    }

    protected void removeLocateRunnable() {
        mLocateHandler.removeCallbacks(mLocateRunnable);
        mStopActionPosted = false;
    }

	private List<Pair<Boolean,LocationPool.LocationClient>> mClients = new ArrayList<Pair<Boolean,LocationPool.LocationClient>>();
    private boolean hasClient(LocationPool.LocationClient client) {
    	for (Pair<Boolean,LocationPool.LocationClient> item : mClients) {
    		if (item.second == client) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Clients are matched by identity, and a duplicate returns early with its poiId ignored. For a
     * new client, poiId replaces mPoiId only when no session is running.
     */
    public void registerClient(LocationPool.LocationClient client, String poiId) {
    	MJLogUtil.logV(TAG, "registerHandler client");
    	if (hasClient(client)) {
    		MJLogUtil.logV(TAG,  "client is registered");
    		return;
    	} else {
    		MJLogUtil.logV(TAG, "insert new client");
    		mClients.add(new Pair<Boolean,LocationPool.LocationClient>(false, client));
    	}

        if (!mLocating) mPoiId = poiId;
    	// Called for every new client. With a session already running, this only replays a known
    	// building result.
    	startLocating();
    }

    public void unregisterClient(LocationPool.LocationClient client) {
    	MJLogUtil.logV(TAG, "unregister client");
    	if (!hasClient(client)) {
    		MJLogUtil.logV("client is not registerHandler");
    		return;
    	}
    	
		for (Pair<Boolean,LocationPool.LocationClient> pair : mClients) {
			if (pair.second == client) {
				MJLogUtil.logV(TAG,"unregister client: "+client);
				// Breaking right after the removal stops iteration over the list it just changed,
				// and only the first match is removed.
				mClients.remove(pair);
				break;
			}
		}
	
	    // Only one delayed stop is queued at a time. mStopActionPosted is cleared when the stop
	    // runs or when removeLocateRunnable cancels it.
	    if ((mClients.size() == 0) && !mStopActionPosted) {
	    	//延迟一段时间后再关闭停止定位
	    	MJLogUtil.logV(TAG, "send delay to stop locating");
	        mStopActionPosted = true;
	    	mLocateHandler.postDelayed(mLocateRunnable, LOCATING_DELAY);
	    }
    }

    public void unregisterAllClient(){
        // iterate over a copy, unregisterClient removes entries from mClients
        for (Pair<Boolean,LocationPool.LocationClient> pair : new ArrayList<Pair<Boolean,LocationPool.LocationClient>>(mClients)) {
            unregisterClient(pair.second);
        }
    }
    
    private boolean mStopActionPosted = false;
    
    /**
     * Creates the directory and any missing parents when the path does not exist yet. Exceptions
     * are printed and not rethrown, so the caller gets no failure signal.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
