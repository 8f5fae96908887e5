/*
 * Text row for one action-sheet option. notifyChangeData binds a position and the item parameters.
 * A click closes the popup identified by popId with a confirm result built from the bound data,
 * and close errors go to the given callback.
 */
package com.quanoto.android.megability_actionsheet_kit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.android.abilityidl.ability.ActionSheetItemParams;
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult;
import com.quanoto.android.abilityidl.ability.ActionSheetShowItemResult;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.HashMap;
import java.util.Map;

public class ActionSheetItemView extends AppCompatTextView {

    /**
     * Last bound item. It is null until notifyChangeData runs, and a click in that state returns
     * an empty data object.
     */
    private ActionSheetItemParams mData;
    /**
     * Zero-based index in the sheet's list, reported as tabIndex; for example, the third row sends
     * "2".
     */
    private int mPosition;

    public ActionSheetItemView(Context context, String popId, IMegaAbilityCallback callback) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StdPopCloseParams stdPopCloseParams =
                        StdPopCloseParams.createInstanceOrNull(popId);
                ActionSheetShowActionResult result = new ActionSheetShowActionResult();
                result.data = obtainResultData();
                result.tabIndex = String.valueOf(mPosition);
                Map resultMap = new HashMap<String, Object>();
                // These strings match ActionSheetAbility's ACTION, ON_CONFIRM and RESULT, which
                // its onClose reads before calling onAction.
                resultMap.put("ACTION", "ON_CONFIRM");
                resultMap.put("RESULT", result);
              stdPopCloseParams.result = resultMap;
                MegaStdPop.createInstance().close(stdPopCloseParams, callback);
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setGravity(Gravity.CENTER);
        // Full width with a fixed height of 200 pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
        setLayoutParams(layoutParams);
        setTextColor(Color.BLACK);
    }
    /**
     * Returns this so a new row can be created and bound in one expression. A null params throws
     * NullPointerException when its title is read.
     */
    public ActionSheetItemView notifyChangeData(int position, ActionSheetItemParams params){
        mPosition = position;
        mData = params;
        setText(params.title);
        return this;
    }

    /**
     * Copies the display fields of the bound item into a new result object for the confirm result.
     */
    private ActionSheetShowItemResult obtainResultData(){
        ActionSheetShowItemResult data = new ActionSheetShowItemResult();
        if(mData != null){
            data.icon = mData.icon;
            data.title = mData.title;
            data.iconText = mData.iconText;
            data.isShowRightArrow = mData.isShowRightArrow;
            data.subtitle = mData.subtitle;
        }
        return data;
    }
}
