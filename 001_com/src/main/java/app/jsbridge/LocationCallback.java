/*
 * Passes a LocationUtil address lookup back to a Cordova JavaScript call. Failure text goes to
 * callbackContext.error, and coordinates go to success as JSON.
 */
package app.jsbridge;

import com.dradator.shopcore.utils.LocationUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationCallback implements LocationUtil.AddressCallback {
    public final CallbackContext callbackContext;

    public LocationCallback(CallbackContext context) {
        callbackContext = context;
    }

    @Override
    public void fail(String error) {
        callbackContext.error(error);
    }

    @Override
    public void onGetLocation(double latitude, double longitude) {
        // The result has the shape {"latitude": lat, "longitude": lon}. If building it throws
        // JSONException, the exception message goes to the error callback instead.
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            callbackContext.success(object);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }
}
