/*
 * Helpers for an indoor map. ObjectBySourceId resolves a searched point of interest to the
 * matching function or public object on one floor. The two scale helpers compute zoom factors for
 * fitting a map of a given size into a view. The lookup matches on mNaviID when it is set and
 * otherwise on mCid, checks the floor's function list before its public list, and returns the
 * first hit.
 */
package com.taobao.quatavio.utils.gaode;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.taobao.quatavio.utils.IndoorDataManagerEx;

public class GaodeUtils {
    /**
     * Applied to the height ratio only. With a 1000x2000 view and a 500x500 map, getScale gives
     * max(2, 4*1.2) = 4.8 and getMinScale gives min(2, 4.8) = 2.
     */
    private static float MIN_SCALE_LEVEL = 1.2f;

    public static IndoorObject ObjectBySourceId(IndoorDataManagerEx manager ,int floor , TIndoorObject poiObj){
        if(poiObj==null)
        {
            return null;
        }
        IndoorFloor pFloor  = manager.getFloor(floor);
        // When getFloor returns null, the method falls through to the final return of null.
        if(pFloor!=null)
        {
            // mNaviID takes priority: if it is non-empty, mCid is never consulted, even when no
            // object matches the navigation id.
            if(!TextUtils.isEmpty(poiObj.mNaviID)){
                for (IndoorFunc func : pFloor.mIndoorfuncList)
                {
                    // Null entries and objects without a source id are skipped instead of being
                    // compared.
                    if(func!=null && func.mStrSourceID!=null && func.mStrSourceID.equals(poiObj.mNaviID))
                    {
                        return func;
                    }
                }
                for (IndoorPub pub : pFloor.mIndoorPubList)
                {
                    if(pub != null && pub.mStrSourceID!=null && pub.mStrSourceID.equals(poiObj.mNaviID))
                    {
                        return pub;
                    }
                }
            }else if(!TextUtils.isEmpty(poiObj.mCid)){
                for(IndoorFunc func : pFloor.mIndoorfuncList)
                {
                    if(func!=null && func.mStrAutonaviPID!=null  && func.mStrAutonaviPID.equals( poiObj.mCid))
                    {
                        return func;
                    }
                }
                for (IndoorPub pub : pFloor.mIndoorPubList)
                {
                    if(pub != null && pub.mStrAutonaviPID!=null && pub.mStrAutonaviPID.equals(poiObj.mCid))
                    {
                        return pub;
                    }
                }
            }
        }
        return null;
    }
    //扫出来的图放在viewHeight*1.2的地方
    public static float getScale(float viewWidth,float viewHeight,float mapWidth,float mapHeight){
        float result = Math.max(viewWidth/mapWidth,viewHeight/mapHeight*MIN_SCALE_LEVEL);
        return result;
    }

    public static float getMinScale(float viewWidth,float viewHeight,float mapWidth,float mapHeight){
        float result = Math.min(viewWidth/mapWidth,viewHeight/mapHeight*MIN_SCALE_LEVEL);
        return result;
    }

}
