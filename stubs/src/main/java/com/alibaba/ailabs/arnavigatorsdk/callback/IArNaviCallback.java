/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.callback;

import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationPathBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;

import java.util.HashMap;
import java.util.List;

/** Navigation events of the SDK. */
public interface IArNaviCallback {
    void onGotRemainingDistance(NavigationRemainingDistanceBean bean);

    void onArrival();

    void onGotNavPath(NavigationPathBean bean);

    /** The path as the server sent it: floor name to a list of [x, y, z] points. */
    void onGotOriginNavPath(HashMap<String, List<List<Float>>> path);

    void onGotPoiData(PoiListData.PoiScene poiScene, List<String> poiNames);

    void onGotRelocResult(RelocResponseData.RelocData relocData);

    void onDisplayTextChanged(HashMap<String, String> updates);

    /** Bluetooth beacon parameters the host wants used; null for the SDK's own. */
    HashMap<String, Float> getBluetoothParameters();
}
