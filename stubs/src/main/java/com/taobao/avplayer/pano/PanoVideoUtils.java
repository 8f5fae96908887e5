/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.pano): panoramic video with no renderer. See README. */
package com.taobao.avplayer.pano;

import android.content.Context;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The view of a panoramic video ("ERP" or "EAC"): it keeps its field of view and hands it to the
 * player, and has the player redraw when asked. Touches turn nothing, as nothing is rendered.
 */
public class PanoVideoUtils {
    private final String mPanoType;
    private PanoVideoPlayer mPlayer;
    private PanoVideoListener mListener;
    private JSONObject mAnchorErpList;
    private float mFov;
    private float mLatitude;
    private float mLongitude;

    public PanoVideoUtils(Context context, String panoType, PanoVideoPlayer player, PanoVideoListener listener) {
        mPanoType = panoType;
        mPlayer = player;
        mListener = listener;
    }

    /** Redraws the picture through the player. */
    public void update() {
        if (mPlayer != null) {
            mPlayer.refreshScreen();
        }
    }

    public Map<String, String> getFov() {
        Map<String, String> fov = new HashMap<>();
        fov.put("FOV", String.valueOf(mFov));
        fov.put("latitude", String.valueOf(mLatitude));
        fov.put("longitude", String.valueOf(mLongitude));
        return fov;
    }

    /** Sets the field of view and, when apply is true, hands it to the player. */
    public void setFov(float fov, float latitude, float longitude, boolean apply) {
        mFov = fov;
        mLatitude = latitude;
        mLongitude = longitude;
        if (apply && mPlayer != null) {
            mPlayer.setFov(fov, latitude, longitude);
        }
    }

    public void setAnchorErpList(JSONObject anchors) {
        mAnchorErpList = anchors;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void destroy() {
        mPlayer = null;
        mListener = null;
    }
}
