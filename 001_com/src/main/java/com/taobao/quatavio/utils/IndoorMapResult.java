/*
 * Applies search results returned through an Intent to an indoor map view. A single result puts a
 * bubble on the matching object, switching floor first when needed, and keeps one result overlay
 * for it. A nearby-facility result selects the facility type on the renderer. It then moves to the
 * nearest floor that has the facility, or fits the view around the nearest matches, and adds one
 * bubble overlay per floor. Every overlay added is recorded in mIndoorOverLayeList, so the next
 * facility search or clearFacilityResult can remove it from the shared ManualOverlayer.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.util.Pair;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.overlayer.IndoorBuddlesOverlayer;
import com.taobao.quatavio.overlayer.IndoorOverLayerBase;
import com.taobao.quatavio.utils.gaode.GaodeUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * SDK首页的搜索结果
 * */
public class IndoorMapResult {

    private IndoorMapView mIndoorMapView;
    private Context mContext;
    private IndoorMapInterfaces.PoiBubble mPoiBubble;
    private IndoorMapInterfaces.SwitchFloor mSwitchFloor;
    private IndoorOverLayerBase.ManualOverlayer mManualOverlayer;
    private IndoorMapInterfaces.LocationControl mLocationControl;
    private IndoorDataManagerEx mIndoorDataManager;
    /**
     * Every bubble overlay this class has added and not yet removed, including the per-floor
     * facility overlays and the current result overlay.
     */
    private List<IndoorOverLayerBase> mIndoorOverLayeList;
    /**
     * The one overlay that marks the last single search result; each detail result replaces or
     * clears it.
     */
    private IndoorBuddlesOverlayer mResultOverlayer;

    public IndoorMapResult(Context context, IndoorMapInterfaces.PoiBubble poiBubble,
            IndoorMapInterfaces.SwitchFloor switchFloor, IndoorMapView mapView,
            IndoorOverLayerBase.ManualOverlayer manualOverlayer, IndoorMapInterfaces.LocationControl locationControl,
            IndoorDataManagerEx indoorDataManager) {
        mIndoorDataManager = indoorDataManager;
        mContext = context;
        mPoiBubble = poiBubble;
        mSwitchFloor = switchFloor;
        mIndoorMapView = mapView;
        mManualOverlayer = manualOverlayer;
        mLocationControl = locationControl;
        mIndoorOverLayeList = new ArrayList<>();
    }

    public void handleResult(Intent data, int currentFloor, double[] lonlat) {
        // The result must be stored under "SEARCH_OBJ"; without it, or without a renderer, nothing
        // changes.
        IndoorSearchResult searchResult =
                (IndoorSearchResult)data.getSerializableExtra("SEARCH_OBJ");
        if (searchResult == null) {
            return;
        }
        IndoorRenderer renderer = mIndoorMapView.getIndoorRenderer();
        if (renderer == null) {
            return;
        }
        // Clears the facility-type selection, the highlighted object, the clicked and searched POI
        // and any open bubble before the new result is applied, so nothing from an earlier search
        // stays visible.
        renderer.setSelectedPubType(null);
        renderer.setHighlightFucObj(null);

        mIndoorMapView.setClickedPoiObj(null);
        mIndoorMapView.setSearchPoiObj(null);
        mPoiBubble.dismissPoiBubble();

        if (!searchResult.isFromSearchPubBack) {
            //跳转详情
            doSearchResultBack(searchResult);
        } else {
            // 是周边搜索返回的结果
            ArrayList<IndoorSearchResult> searchResultList =
                    (ArrayList<IndoorSearchResult>)data.getSerializableExtra("SELECT_LIST");
            // The facility list is read from "SELECT_LIST", and the flag and type on the result
            // object are reset afterwards.
            doSearchPubBack(searchResult.mSndtType, searchResultList, currentFloor, lonlat);
            searchResult.isFromSearchPubBack = false;
            searchResult.mSndtType = null;
        }
    }

    /**
     * Follows the same flow as handleResult but clears only the facility-type selection; the
     * highlight, clicked object and open bubble stay.
     */
    public void handleFacilityResult(Intent data, int currentFloor, double[] lonlat) {
        IndoorSearchResult searchResult = (IndoorSearchResult)data.getSerializableExtra("SEARCH_OBJ");
        if (searchResult==null) {
            return;
        }
        IndoorRenderer renderer = mIndoorMapView.getIndoorRenderer();
        if (renderer == null) {
            return;
        }
        renderer.setSelectedPubType(null);

        if (!searchResult.isFromSearchPubBack) {
            //跳转详情
            doSearchResultBack(searchResult);
        } else {// 是周边搜索返回的结果
            ArrayList<IndoorSearchResult> searchResultList =
                    (ArrayList<IndoorSearchResult>)data.getSerializableExtra("SELECT_LIST");
            doSearchPubBack(searchResult.mSndtType, searchResultList, currentFloor, lonlat);
            searchResult.isFromSearchPubBack = false;
            searchResult.mSndtType = null;
        }
    }

    public void clearFacilityResult() {
        IndoorRenderer renderer = mIndoorMapView.getIndoorRenderer();
        if (renderer == null) {
            return;
        }
        renderer.setSelectedPubType(null);

        // Removing every tracked overlay also removes the current result overlay.
        int listCount = mIndoorOverLayeList.size();//remove last list
        for (int i = 0; i < listCount; i ++) {
            IndoorOverLayerBase lastOverlay = mIndoorOverLayeList.get(i);
            mManualOverlayer.removeOverlayer(lastOverlay);
        }
        mIndoorOverLayeList.clear();

        ArrayList<IndoorSearchResult> searchResultList = new ArrayList<>();
        // With an empty list this still adds, and tracks, one empty bubble overlay per floor.
        addPubOverlayers(searchResultList);
    }

    /*
     * 周边搜索
     * 自动切换楼层到最近的一层
     * 所有有设施的楼层都显示气泡，添加Ovearlayer
     * */
    public void doSearchPubBack(String pubType, ArrayList<IndoorSearchResult> mindList, int currentFloor, double[] lonlat) {
        // 周边搜索结果
        if (pubType == null) {
            // A null type means the result was not a facility search, so nothing is touched.
            return;
        }

        IndoorRenderer renderer = mIndoorMapView.getIndoorRenderer();
        if (renderer == null) {
            ViewUtil.showToast(mContext.getString(R.string.indoor_sax_json_error));
            return;
        }
        renderer.setSelectedPubType(null);

        // A return of 0 means no floor holds the facility; the method then stops with a toast
        // before any old overlay is removed.
        int nearestFloor = mIndoorDataManager.getNearestFloorId(mindList);
        if (nearestFloor == 0) {
            ViewUtil.showToast("\u5f53\u524d\u5efa\u7b51\u7269\u65e0\u6b64\u670d\u52a1\u8bbe\u65bd!");
            return;
        }
        if (nearestFloor != currentFloor) {
            // When the floor changes, location is stopped and the type is selected before the
            // switch, and the view is not fitted around the results.
            mLocationControl.stopLocation();
            renderer.setSelectedPubType(pubType);
            mSwitchFloor.switchFloor(nearestFloor,false);
            ViewUtil.showToast("\u5f53\u524d\u697c\u5c42\u6ca1\u6709\u8be5\u8bbe\u65bd\uff0c\u5df2\u4e3a\u60a8\u5207\u6362\u5230\u6700\u8fd1\u697c\u5c42!");
        } else {
            renderer.setSelectedPubType(pubType);
            if (lonlat != null) {
                // Fitting the view needs the user's position; without it the map is only redrawn.
                moveToViewCenter(mindList, lonlat);
            }
            mIndoorMapView.refreshIndoorMap();
        }

        // Old overlays are removed whether or not the floor changed, then rebuilt from mindList.
        int listCount = mIndoorOverLayeList.size();//remove last list
        for (int i = 0; i < listCount; i ++) {
            IndoorOverLayerBase lastOverlay = mIndoorOverLayeList.get(i);
            mManualOverlayer.removeOverlayer(lastOverlay);
        }
        mIndoorOverLayeList.clear();

        addPubOverlayers(mindList);
    }

    //所有有设施的楼层都显示气泡，添加Ovearlayer
    private void addPubOverlayers(ArrayList<IndoorSearchResult> mindList) {
        // One overlay is built per building floor, each holding the bubbles for the results on
        // that floor.
        List<Integer> allfloors = mIndoorDataManager.getAllFloorIds();
        for (int floor : allfloors) {
            IndoorFloor indoorFloor = mIndoorDataManager.getFloor(floor);
            IndoorBuddlesOverlayer indoorBuddlesOverlayer = new IndoorBuddlesOverlayer(mIndoorMapView, mPoiBubble);
            indoorBuddlesOverlayer.setIsShowing(true);
            indoorBuddlesOverlayer.setOnWhichFloor(floor);

            for (IndoorSearchResult str : mindList) {
                // Each mFindId is read as "id_floor_type" and needs at least three parts, with a
                // numeric floor and type. Example: "123_2_1" on floor 2 looks up function object
                // "123". Type 2 would use getPubById, and any other type adds nothing.
                String[] strs = str.mFindId.split("_");
                if (Integer.valueOf(strs[1]) == floor) {
                    String id = strs[0];
                    int type = Integer.valueOf(strs[2]);
                    IndoorObject indoorObj = null;
                    if (type == 1) {
                        indoorObj = indoorFloor.getFuncById(id);
                    } else if (type == 2) {
                        indoorObj = indoorFloor.getPubById(id);
                    }
                    if (indoorObj != null) {
                        indoorBuddlesOverlayer.addBuddle(indoorObj);
                    }
                }
            }
            // Added and tracked even when it holds no bubble.
            mManualOverlayer.addOverlayer(indoorBuddlesOverlayer);
            mIndoorOverLayeList.add(indoorBuddlesOverlayer);
        }
    }

    //跳转详情
    private void doSearchResultBack(IndoorSearchResult searchResult) {
        // Uses the same "id_floor_type" layout as addPubOverlayers.
        String[] strs = searchResult.mFindId.split("_");
        final String id = strs[0];
        int floorId = Integer.valueOf(strs[1]);
        int currentFloor = mIndoorDataManager.getCurrentFloorId();
        IndoorObject indoorObj = null;
        // On the current floor, the object comes from the current floor's data and is converted
        // with getClickObject. On another floor, the floor is switched first and the bubble object
        // is fetched from the view by its full find id.
        if (floorId == currentFloor) {  // 同一楼层
            int type = Integer.valueOf(strs[2]);
            IndoorFloor indoorFloor = mIndoorDataManager.getCurrentFloor();
            if (type == 1) {
                indoorObj = indoorFloor.getFuncById(id);
            } else if (type == 2) {
                indoorObj = indoorFloor.getPubById(id);
            }
            TIndoorObject  tIndoorObj = mIndoorMapView.getClickObject(indoorObj);
            mPoiBubble.updatePopBubble(tIndoorObj, true);
        } else {  // 不同楼层  先切换楼层 再显示气泡
            mSwitchFloor.switchFloor(floorId,false);
            int type = Integer.valueOf(strs[2]);
            IndoorFloor indoorFloor = mIndoorDataManager.getFloor(floorId);
            if (indoorFloor != null) {
                if (type == 1) {
                    indoorObj = indoorFloor.getFuncById(id);
                } else if (type == 2) {
                    indoorObj = indoorFloor.getPubById(id);
                }
            }
            TIndoorObject tIndoorObject = mIndoorMapView.getObjectByFindId(searchResult.mFindId);
            mPoiBubble.updatePopBubble(tIndoorObject, true);
        }
        // This overlay is kept in mIndoorOverLayeList, so clearFacilityResult and
        // doSearchPubBack remove it, and the next detail result replaces it.
        addResultOverlayer(indoorObj, floorId);
    }

    private void addResultOverlayer(IndoorObject indoorObj, int floor) {
        // Removes the previous result overlay from both the ManualOverlayer and the tracking list
        // before a new one is added, so at most one result overlay exists.
        if (mResultOverlayer != null) {
            mManualOverlayer.removeOverlayer(mResultOverlayer);
            mIndoorOverLayeList.remove(mResultOverlayer);
            mResultOverlayer = null;
        }
        // A null object, for example from a type other than 1 or 2, leaves no result overlay.
        if (indoorObj == null) {
            return;
        }
        IndoorBuddlesOverlayer overlayer = new IndoorBuddlesOverlayer(mIndoorMapView, mPoiBubble);
        overlayer.setIsShowing(true);
        overlayer.setOnWhichFloor(floor);
        overlayer.addBuddle(indoorObj);
        mManualOverlayer.addOverlayer(overlayer);
        mIndoorOverLayeList.add(overlayer);
        mResultOverlayer = overlayer;
    }

    /**
     * Zooms and centers the map so that the user's position and up to four of the nearest matching
     * facilities on the current floor fit in the view.
     */
    private void moveToViewCenter(ArrayList<IndoorSearchResult> indoorSearchResults, double[] lonlat) {
        List<Pair<Float, IndoorObject>> sortObjs = new ArrayList<>();
        IndoorFloor currentFloor = mIndoorDataManager.getCurrentFloor();
        if ((indoorSearchResults != null) && (indoorSearchResults.size() > 0)) {
            float[] distance = new float[3];
            for (int i = 0; i < indoorSearchResults.size(); i++) {
                // Only the id part is used, and it is looked up as a public facility on the
                // current floor; ids that are not found are skipped.
                String[] strs = indoorSearchResults.get(i).mFindId.split("_");
                String id = strs[0];
                IndoorObject indoorObject = currentFloor.getPubById(id);
                if (indoorObject != null) {
                    Point2dFloat center = indoorObject.getGeoCenter();
                    // Object centers are offsets from the building origin in millionths of a
                    // degree, so center.y 2500 adds 0.0025 to the building latitude. lonlat holds
                    // longitude then latitude, and distanceBetween writes the distance in meters
                    // to distance[0].
                    Location.distanceBetween(center.y / 1000000f + mIndoorDataManager.getCurrentBuilding().mLat, center.x / 1000000f + mIndoorDataManager.getCurrentBuilding().mLon, lonlat[1], lonlat[0], distance);
                    sortObjs.add(new Pair<Float, IndoorObject>(distance[0], indoorObject));
                }
            }
        }
        if (sortObjs.size() <= 0) {
            return;
        }

        List<IndoorObject> findCenters = new ArrayList<>();

        // With more than four matches, four passes each take the nearest remaining entry (the
        // first one on ties) and remove it; with four or fewer, all are used.
        if (sortObjs.size() > 4) {
            for (int find = 0; find < 4; find++) {
                int fillIndex = 0;
                int nearestIndex = 0;
                float nearestMeters = 0;
                IndoorObject fillobject = null;
                for (Pair<Float, IndoorObject> obj : sortObjs) {
                    if ((fillobject == null) || (obj.first < nearestMeters)) {
                        fillobject = obj.second;
                        nearestMeters = obj.first;
                        nearestIndex = fillIndex;
                    }
                    fillIndex++;
                }
                if (fillobject != null) {
                    sortObjs.remove(nearestIndex);
                    findCenters.add(fillobject);
                } else {
                    break;
                }
            }
        } else {
            for (Pair<Float, IndoorObject> sortObj : sortObjs) {
                findCenters.add(sortObj.second);
            }
        }

        float[] pt = mIndoorMapView.convertLonlatToScreenPt(lonlat);
        float[] canvasPt = mIndoorMapView.convertScreenPtToCanvasPt(pt);
        // The bounding box starts at the user's canvas point and grows to include each chosen
        // object's center.
        float minx = canvasPt[0], miny = canvasPt[1], maxx = canvasPt[0], maxy = canvasPt[1];

        for (IndoorObject findCenter : findCenters) {
            TIndoorObject tIndoorObject = mIndoorMapView.getClickObject(findCenter);
            if (tIndoorObject != null) {
                if (maxx < tIndoorObject.mIndoorCenter.x) {
                    maxx = tIndoorObject.mIndoorCenter.x;
                } else if (minx > tIndoorObject.mIndoorCenter.x) {
                    minx = tIndoorObject.mIndoorCenter.x;
                }
                if (maxy < tIndoorObject.mIndoorCenter.y) {
                    maxy = tIndoorObject.mIndoorCenter.y;
                } else if (miny > tIndoorObject.mIndoorCenter.y) {
                    miny = tIndoorObject.mIndoorCenter.y;
                }
            }
        }

        // A box with no width or no height, such as a single object in line with the user on one
        // axis, leaves the view unchanged and keeps a zero size out of the scale computation.
        if (minx == maxx || miny == maxy) {
            return;
        }

        // The view width and height are each reduced by 50 dp, so the box is fitted with a margin.
        final int padding = UIUtils.dip2px(mContext, 50);
        float scale = GaodeUtils.getScale(maxx-minx, maxy-miny,
                mIndoorMapView.getWidth() - padding, mIndoorMapView.getHeight() - padding);

        mIndoorMapView.setMapScale(scale);
        // Example: x from 100 to 300 and y from 200 to 260 centers the view on (200, 230).
        float centerX = (maxx + minx) / 2f;
        float centerY = (maxy + miny) / 2f;
        mIndoorMapView.movePointToViewCenter(new PointF(centerX, centerY), false);
    }
}
