/*
 * Selects or deselects one instalment plan in an array of the event component's fields; extras
 * give the array key, the index and the flag key. Steps run in order: reset totals, toggle the
 * selection, write this component's amounts, sum all detail components and read the quota from the
 * submit component. Next it re-checks the other components' plans against the quota, then
 * refreshes the engine. The totals are fields, so clearTmpData must run before each sum.
 */
package com.alibaba.android.halo.cashier.events;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.text.DecimalFormat;
import java.util.Map;

public class SelectIndexOfArraySubscriber extends BaseSubscriber {
    public static final String TAG = "selectIndexOfArray";

    private String key, arrayKey;
    private int index;

    /**
     * Filled by calculateAllComponentInstalment, read by checkOtherComponentAvailable, and reset
     * to 0 on each accepted event.
     */
    private float totalInstalmentsAmount = 0, totalCommissionAmount = 0, currentInstalmentsQuota = 0;
    private Toast toast;

    @Override protected void onHandleEvent(BaseEvent event) {
        arrayKey = (String) getExtraParams(1);
        index = Integer.parseInt((String) getExtraParams(2));
        key = (String) getExtraParams(3);

        JSONArray array = mEvent.getComponent().getFields().getJSONArray(arrayKey);
        JSONObject tmp = mEvent.getComponent().getFields().getJSONArray(arrayKey).getJSONObject(index);

        boolean available = checkInstalmentAvailable(tmp);
        if (!available) {
            // The Toast is created once and reused, and it is cancelled once an available plan is
            // tapped.
            if (toast == null) {
                toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
            toast.setText("剩余分期额度不足，不能使用分期");
            toast.show();
            return;
        } else {
            if (toast != null) {
                toast.cancel();
            }
        }
        clearTmpData();
        setInstalmentSelected(array, tmp);
        calculateComponentInstalment(tmp);
        calculateAllComponentInstalment();
        checkOtherComponentAvailable();
        mHaloEngine.refresh();
    }

    private void calculateComponentInstalment(JSONObject tmp) {
        JSONObject component = mEvent.getComponent().getFields();
        // setInstalmentSelected has just toggled the flag, so a selected plan copies its total
        // strings and an unselected one writes "0.00" to both amounts.
        if (tmp.getBoolean(key)) {
            component.put("instalmentsAmount", tmp.getString("totalInstalmentsAmount"));
            component.put("commissionAmount", tmp.getString("totalCommissionAmount"));
        } else {
            component.put("instalmentsAmount", "0.00");
            component.put("commissionAmount", "0.00");
        }
    }

    private boolean checkInstalmentAvailable(JSONObject tmp) {
        return tmp.getBoolean("available") == null ? true : tmp.getBoolean("available");
    }

    private void calculateAllComponentInstalment() {
        JSONObject submitComponent = new JSONObject();
        // Adds up instalmentsAmount and commissionAmount from every detail component, including
        // the one just updated. If no submit component exists, the totals go into a new, detached
        // object and the quota stays 0.
        for (Map.Entry<String, DMComponent> entry : dmContext.getRenderComponentMap().entrySet()) {
            if (isInstalmentsDetail(entry.getValue())) {
                totalInstalmentsAmount += entry.getValue().getFields().getFloatValue("instalmentsAmount");
                totalCommissionAmount += entry.getValue().getFields().getFloatValue("commissionAmount");
            }
            if (isInstalmentsSubmit(entry.getValue())) {
                submitComponent = entry.getValue().getFields();
                currentInstalmentsQuota = submitComponent.getFloatValue("currentInstalmentsQuota");
            }
        }
        submitComponent.put("totalInstalmentsAmount", stringFormat(totalInstalmentsAmount));
        submitComponent.put("totalInstalmentsCommissionAmount", stringFormat(totalCommissionAmount));
    }

    private void checkOtherComponentAvailable() {
        for (Map.Entry<String, DMComponent> entry : dmContext.getRenderComponentMap().entrySet()) {
            if (isInstalmentsDetail(entry.getValue())) {
                JSONObject component = entry.getValue().getFields();
                // Only detail components with no plan chosen are re-checked, using the total of
                // their first plan. For example, with quota 1000, summed total 600 and a first
                // plan of 500, 1000 < 1100, so all their plans become unavailable.
                if (component.getFloatValue("instalmentsAmount") == 0) {
                    JSONObject instalments = component.getJSONArray(arrayKey).getJSONObject(0); //分期方案
                    float amount = instalments.getFloatValue("totalInstalmentsAmount"); //选中的分期额度
                    if (currentInstalmentsQuota < amount + totalInstalmentsAmount) {
                        setAvailable(component.getJSONArray(arrayKey), false);
                    } else {
                        setAvailable(component.getJSONArray(arrayKey), true);
                    }
                }
            }
        }
    }

    private void clearTmpData() {
        totalInstalmentsAmount = 0;
        totalCommissionAmount = 0;
        currentInstalmentsQuota = 0;
    }

    private boolean isInstalmentsDetail(DMComponent component) {
        return TextUtils.equals("dinamicx$designpluspurchasepopupinstalmentsdetail", component.getType());
    }

    private boolean isInstalmentsSubmit(DMComponent component) {
        return TextUtils.equals("dinamicx$designpluspurchasepopupinstalmentssubmit", component.getType());
    }

    private void setAvailable(JSONArray array, boolean available) {
        for (JSONObject tmp : (Iterable<JSONObject>) (Iterable) array) {
            tmp.put("available", available);
        }
    }

    private void setInstalmentSelected(JSONArray array, JSONObject target) {
        // Reads the old flag before clearing, so the target element ends with the inverse and
        // every other element ends false.
        boolean selected = array.getJSONObject(index).getBooleanValue(key);
        for (JSONObject tmp : (Iterable<JSONObject>) (Iterable) array) {
            tmp.put(key, false);
        }
        target.put(key, !selected);
    }

    private String stringFormat(float value) {
        // Formats with two decimals and a leading zero, e.g. 1234.5 becomes "1234.50" and 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value);
    }
}
