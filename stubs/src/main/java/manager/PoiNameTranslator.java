/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;

import java.util.HashMap;
import java.util.Map;

/** The app's display names for POI names (locked on this class), and the last POI scene. */
public class PoiNameTranslator {
    public static final Map<String, String> translations = new HashMap<>();

    public volatile PoiListData.PoiScene poiScene;
}
