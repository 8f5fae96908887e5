/*
 * Resolves the current mall id from the main activity's last selection. It falls back to
 * PersonalModel's last visited mall when that id is 0 or the context is another type.
 */
package com.taobao.quatavio.helper;

import android.content.Context;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.model.PersonalModel;

public class Util {

    public static long getCurrentMallId(Context context) {
        long mallId = 0;
        if (context instanceof MainActivity) {
            mallId = ((MainActivity) context).getLastSelectMallId();
        }
        if (mallId == 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }
        return mallId;
    }
}
