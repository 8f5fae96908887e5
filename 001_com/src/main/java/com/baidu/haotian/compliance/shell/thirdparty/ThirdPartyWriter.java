/*
 * Records a third-party id and skips any id equal to the one held in memory or in storage. A new
 * id updates ComplianceHelper.thirdPartyId and is written encrypted to multi-process shared
 * preferences. Null or empty input does nothing, and errors are swallowed.
 */
package com.baidu.haotian.compliance.shell.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haotian.compliance.sdk.ac.F;
import com.baidu.haotian.compliance.sdk.ac.PCMH;
import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;

public class ThirdPartyWriter implements Runnable {
    public final Context context;
    public final String data;

    public ThirdPartyWriter(Context context, String data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            Context context = this.context;
            String thirdPartyId = this.data;

            if (TextUtils.isEmpty(thirdPartyId)) {
                return;
            }
            // Repeating the id already held in memory skips both the read and the write.
            if (thirdPartyId.equals(ComplianceHelper.thirdPartyId)) {
                return;
            }

            if (context == null) {  // 如果没初始化，无法读取存储的id，则先暂存到内存
                ComplianceHelper.thirdPartyId = thirdPartyId;
            }

            // 如果存储的ID没变
            String prevId = ComplianceHelper.getThirdPartyId(context);
            // The stored id matches, so storage is left alone.
            if (thirdPartyId.equals(prevId)) {
                return;
            }

            ComplianceHelper.thirdPartyId = thirdPartyId;

            SharedPreferences.Editor edit = F.getInstance().getCustomMutiProcessSharedPreferences(context, "haotian_xclient_prv_c_s").edit();
            edit.putString("third_d", PCMH.localEncrypt(thirdPartyId));
            // commit writes synchronously on this runnable's thread, so the value is on disk
            // before run returns.
            edit.commit();
        } catch (Throwable t) {}
    }
}
