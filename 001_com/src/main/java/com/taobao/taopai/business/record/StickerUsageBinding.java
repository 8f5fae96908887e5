/*
 * Maps a face-action id to its localized hint text.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;

import com.taobao.quatavio.R;

public class StickerUsageBinding {
    /**
     * Ids 0 to 3 each map to one tip string. Any other id, e.g. -1 or 4, returns an empty string
     * without reading the resources.
     */
    public static String getActionTips(Resources res, int actionId) {
        int resId = 0;
        switch(actionId){
            case 0:
                resId = R.string.tp_action_tip_open_mouse;
                break;
            case 1:
                resId = R.string.tp_action_tip_eye_brow;
                break;
            case 2:
                resId = R.string.tp_action_tip_blink;
                break;
            case 3:
                resId = R.string.tp_action_tip_nod_head;
                break;
            default:
                return "";
        }
        String value = res.getString(resId);

        return value;
    }
}
