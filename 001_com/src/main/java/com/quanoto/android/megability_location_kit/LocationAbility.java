/*
 * Answers the location ability. request starts a fix through the GdLocationManager singleton and
 * reports it to the caller's events, while getCache returns that manager's cached location at once
 * without locating.
 */
package com.quanoto.android.megability_location_kit;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.amap.api.location.AMapLocation;
import com.quanoto.android.abilityidl.ability.AbsLocationAbility;
import com.quanoto.android.abilityidl.ability.ILocationRequestLocationEvents;
import com.quanoto.android.abilityidl.ability.LocationData;
import com.quanoto.android.abilityidl.ability.LocationRequestLocationParams;

/**
 * The "location" ability: locates through the kit's {@link GdLocationManager} and answers with the
 * position it found, or with its last fix for the cache.
 */
public class LocationAbility extends AbsLocationAbility {

    @Override
    public void request(IAbilityContext context, LocationRequestLocationParams params, final ILocationRequestLocationEvents callback) {
        GdLocationManager.getInstance().startLocating(new GdLocationManager.LocatedCallback() {
            @Override
            public void afterLocated(AMapLocation location) {
                // An error code other than 0 counts as failure; a null location gets its own
                // message because there is no error info to read.
                if (location == null || location.getErrorCode() != 0) {
                    callback.onError(new ErrorResult("LOCATION_FAILED",
                            location == null ? "no location" : location.getErrorInfo()));
                } else {
                    callback.onSuccess(toData(location));
                }
            }
        });
    }

    @Override
    public Result<LocationData, ErrorResult> getCache(IAbilityContext context) {
        AMapLocation location = GdLocationManager.getInstance().getLocationCache();
        if (location == null) {
            // Each Result here holds either data or an error, never both.
            return new Result<>(null, new ErrorResult("NO_CACHE", "no location yet"));
        }
        return new Result<>(toData(location), null);
    }

    private static LocationData toData(AMapLocation location) {
        LocationData data = new LocationData();
        // Coordinates go out as decimal strings, so a latitude of 30.25 becomes "30.25"; the city
        // name and code are copied as the location gives them.
        data.latitude = String.valueOf(location.getLatitude());
        data.longitude = String.valueOf(location.getLongitude());
        data.cityName = location.getCity();
        data.cityCode = location.getCityCode();
        return data;
    }
}
