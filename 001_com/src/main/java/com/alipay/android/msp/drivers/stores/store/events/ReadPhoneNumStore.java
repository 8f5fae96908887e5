/*
 * Reads the device's line-1 phone number, sends it to the renderer as a quoted key=value string,
 * and returns that same string.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import android.content.Context;
import androidx.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.LogUtil;

public class ReadPhoneNumStore extends LocalEventStore {
    public ReadPhoneNumStore(int bizId) {
        super(bizId);
    }

    @Nullable
    @Override
    public String onMspAction(EventAction action, EventAction.MspEvent event) {

        String phoneNum = "";
        try {
            // Without a context nothing is read and an empty string is returned; any exception
            // thrown while reading is logged and also yields an empty string.
            if (mMspContext != null && mMspContext.getContext() != null) {
                TelephonyManager phoneMgr = (TelephonyManager) mMspContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

                String simNumber = phoneMgr.getLine1Number();

                phoneNum = simNumber;
                // Only a leading +86 is stripped: "+86123" gives "123", and the result is
                // 'phonenum=123' with the single quotes included.
                if (simNumber.startsWith("+86")) {
                    phoneNum = simNumber.substring(3);
                }
                StringBuilder builder = new StringBuilder()
                    .append("'")
                    .append("phonenum=").append(phoneNum)
                    .append("'");
                String result = builder.toString();
                PluginManager.getRender().callRender(result);
                return result;
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return "";

    }
}
