/*
 * Gets one device location from Android's LocationManager and reports it through a
 * SystemLocationListener. The location switch is checked first, then permissions. After that the
 * GPS, network and passive providers are each asked for a single update. The first non-null fix
 * sets a shared AtomicBoolean, cancels the other requests and is delivered. A five-second Timer
 * competes for the same flag and, if no provider has answered, delivers the newest cached fix
 * instead, so each request gives at most one onLocation call.
 */
package com.alibaba.triver.basic.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemLocationUtils {

  /**
   * The order matters: both registration and the cached-fix fallback try GPS first, then network,
   * then passive.
   */
  private static String [] locationProvider = {LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER,LocationManager.PASSIVE_PROVIDER};
  private static String TAG = "SystemLocationUtils";

  public interface SystemLocationListener {
    /**
     * isSystemLastKnownLocation is false for a fresh provider fix and true for the timeout
     * fallback, whose location may be null.
     */
    void onLocation(Location location, boolean isSystemLastKnownLocation);

    void onError(String errorMsg);

    void onFailedCauseOfPermission();

    void onFailedCauseOfLocationSwitchDisable();
  }

  /**
   * Returns the cached fix of the first provider, in locationProvider order, that has one. A
   * provider that throws is skipped, and null means no provider had a fix.
   */
  private static Location getLastCanUseLocation(LocationManager locationManager){
    if(locationManager == null){
      return null;
    }

    Location location = null ;
   for(String provider:locationProvider){
     if(location != null){
       break;
     }
     try {
       location = locationManager.getLastKnownLocation(provider);
     } catch (SecurityException e) {
       e.printStackTrace();
     } catch (Throwable throwable) {
       throwable.printStackTrace();
     }
   }

   return location;
  }

  /**
   * Any exception escaping the inner flow is logged and passed to onError with its message, which
   * may be null.
   */
  public static void getSystemLocation(Context context, SystemLocationListener listener) {
    try {
      getSystemLocationInner(context,listener);
    }catch (Throwable th){
      th.printStackTrace();
      RVLogger.e(TAG, "getSystemLocation caused error : " + th.getMessage() );
      if(listener != null){
        listener.onError(th.getMessage());
      }
    }
  }

  /**
   * A null listener, context or LocationManager ends the request silently, with no callback.
   * Because the switch is checked before permission, a device with location off reports that even
   * when permission is missing.
   */
  private static void getSystemLocationInner(Context context, SystemLocationListener listener) {
    if (listener == null) {
      return;
    }

    if (context == null) {
      return;
    }

    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      RVLogger.e(TAG,"location manager is null");
      return;
    }

    if(!isLocationServiceEnable(locationManager,context)){
      listener.onFailedCauseOfLocationSwitchDisable();
      RVLogger.e(TAG,"location switch is disable");
      return ;
    }

    // checkSelfPermission returns 0 when granted, so either the fine or the coarse permission is
    // enough to continue.
    if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!=0 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)!=0){
      listener.onFailedCauseOfPermission();
      RVLogger.e(TAG,"check location permission failed") ;
      return ;
    }

    // alreadyUpdate is the one-shot claim shared by every provider callback and the timer.
    // pendingListeners lets the winner cancel the other requests.
    AtomicBoolean alreadyUpdate = new AtomicBoolean(false);
    final List<LocationListener> pendingListeners = new CopyOnWriteArrayList<>();

    for(String provider : locationProvider){
      if(alreadyUpdate.get()){
        break;
      }
      LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          // A null fix leaves the other providers' requests running, so they or the timer can
          // still answer.
          locationManager.removeUpdates(this);
          if(location != null){
            if(alreadyUpdate.compareAndSet(false,true)){
              removeAllUpdates(locationManager, pendingListeners);
              listener.onLocation(location, false);
              RVLogger.e(TAG,"location use system location provider :" + provider) ;
            }
          }else {
            RVLogger.e(TAG,"this location provider get location null, will wait for next provider ,current  provider : "+provider);
          }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
      };
      pendingListeners.add(providerListener);
      try {
        // A null Looper delivers callbacks on the calling thread's looper. A provider that is
        // missing or refused is logged and skipped, and the others stay registered.
        locationManager.requestSingleUpdate(provider, providerListener, null);
      } catch (SecurityException | IllegalArgumentException e) {
        RVLogger.e(TAG, "request location update failed, provider : " + provider + " , " + e.getMessage());
      }
    }

    // fall back to the last known location if no provider answered in time
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // This runs on the Timer's own thread, so this callback can arrive on a different thread
        // from the provider callbacks.
        if(alreadyUpdate.compareAndSet(false,true)){
          removeAllUpdates(locationManager, pendingListeners);
          Location location =  getLastCanUseLocation(locationManager);
          listener.onLocation(location,true);
          RVLogger.e(TAG,"location use last can use location to callback") ;
        }
        // Cancelling ends the Timer thread whether or not this task won the flag.
        timer.cancel();
      }
    },5*1000);

  }

  /**
   * A failed removal is ignored so the remaining listeners are still removed.
   */
  private static void removeAllUpdates(LocationManager locationManager, List<LocationListener> listeners) {
    for (LocationListener l : listeners) {
      try {
        locationManager.removeUpdates(l);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    listeners.clear();
  }

  /**
   * Any failure reading the setting, including a missing value, counts as disabled. From KitKat
   * on, LOCATION_MODE decides. Before that, a non-empty allowed-providers string means enabled.
   */
  private static boolean isLocationServiceEnable(LocationManager locationManager, Context context) {
    try {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        int locationMode =
                Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
       return locationMode != Settings.Secure.LOCATION_MODE_OFF ;
      }else {
        String locationProviders = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !locationProviders.isEmpty();
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return false ;
  }
}
