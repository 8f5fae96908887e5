package com.ali.money.shield.mssdk.app.api;

import android.content.Context;

import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;
import com.ali.money.shield.mssdk.app.util.AppUtil;
import com.alibaba.wlc.service.app.bean.AppRiskInfo;

import java.util.ArrayList;
import java.util.List;

public class AppCheckManager {
    private static AppCheckManager instance;
    private Context context;
    private static AppCheckImpl engine;

    private AppCheckManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized. The engine is created together with the instance, and only the first
     * context is kept.
     */
    public static synchronized AppCheckManager getInstance(Context context) {
        if (null == instance) {
            engine = AppCheckImpl.getInstance(context);
            instance = new AppCheckManager(context);
        }

        return instance;
    }

    public AppCheckResult checkRisk(long timeout) {
        return engine.checkDeviceRisk(this.context, timeout);
    }

    /**
     * The risky apps as known on the device, with no cloud scan: the installed apps with the
     * verdicts the scan table keeps.
     */
    public List<AppRiskInfo> getLocalRiskList() {
        List<AppRiskInfo> risks = new ArrayList<AppRiskInfo>();
        for (AppsRiskInfo info : AppUtil.toRiskInfoList(AppUtil.toScanInfoList(AppUtil.getInstalledApps(context)))) {
            AppRiskInfo risk = new AppRiskInfo();
            risk.riskType = info.virusType;
            risk.riskLevel = info.virusLevel;
            risks.add(risk);
        }
        return risks;
    }
}
