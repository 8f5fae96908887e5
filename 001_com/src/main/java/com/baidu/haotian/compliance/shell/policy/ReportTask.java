/*
 * Builds one JSON report from a policy, code, value and extra text and passes it to
 * ReportDispatcher. It is meant to run as a Runnable. Keys are numeric strings. The version name
 * is cached in a static field on ComplianceHelper and shared by all tasks. Any failure drops the
 * report silently.
 */
package com.baidu.haotian.compliance.shell.policy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.haotian.compliance.sdk.ac.F;
import com.baidu.haotian.compliance.shell.report.ReportDispatcher;
import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;

import java.util.UUID;

import org.json.JSONObject;

public class ReportTask implements Runnable {
    public final ControlPolicy policy;
    public final String extra;
    public final Context context;
    public final String appId;
    public final String token;
    public final long value;
    public final int code;
    public final int type;

    public ReportTask(ControlPolicy policy, int type, int code, long values, String extra, Context context, String appId, String token) {
        this.policy = policy;
        this.type = type;
        this.code = code;
        this.value = values;
        this.extra = extra;
        this.context = context;
        this.appId = appId;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            // A null policy is treated like one with reporting off, so nothing is sent.
            boolean enableReport = policy != null && policy.isReport;
            if (!enableReport) {
                return;
            }

            String uuid = UUID.randomUUID().toString();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("1", String.valueOf(code));
            // Seconds, not milliseconds: 1700000000123 ms is written as 1700000000.
            jsonObject.put("2", System.currentTimeMillis() / 1000);
            // The numeric value is included only when the policy's isEnabled flag is set.
            // Otherwise key 3 is absent.
            if (policy.isEnabled) {
                jsonObject.put("3", value);
            }
            jsonObject.put("4", extra);

            // 缓存应用版本号，读取失败时记为空串
            if (TextUtils.isEmpty(ComplianceHelper.versionName)) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    ComplianceHelper.versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Throwable t) {
                    ComplianceHelper.versionName = "";
                }
            }
            // A failed lookup stores an empty string, which still counts as empty, so the next
            // task tries the package lookup again.
            String versionName = ComplianceHelper.versionName;
            jsonObject.put("5", !TextUtils.isEmpty(versionName) ? versionName : "");
            jsonObject.put("7", uuid);

            // Key 10 is written as 1 or 0 from this call's boolean result.
            boolean isBackground = F.getInstance().cp(context);
            jsonObject.put("10", isBackground ? 1 : 0);
            jsonObject.put("12", ComplianceHelper.maskValue(appId, token));
            jsonObject.put("13", type);
            // The process name is added only for type 1 and only when the dispatcher's flag is on.
            if (ReportDispatcher.getInstance().reportProcessName && type == 1) {
                jsonObject.put("14", ComplianceHelper.getProcessName(Process.myPid()));
            }

            ReportDispatcher.getInstance().report(jsonObject.toString());
        } catch (Throwable t) {}
    }
}
