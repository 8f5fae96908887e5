package com.ali.telescope.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ali.telescope.common.Constants;
import com.ali.telescope.internal.plugins.memleak.MemoryLeakBean;
import com.ali.telescope.internal.report.ReportManager;
import com.ali.watchmem.Watchmem;
import com.ali.watchmem.core.WatchmemActivityManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;

public class TelescopeLauncher {
    private static final float DEFAULT_SAMPLE = 0.0001F;

    private static final String OOM_SWITCHER = "oom_switcher";

    private static final boolean OPEN = true;

    private static final String ORANGE_NAME = "telescope";

    private static final String TAG = "TelescopeLauncher";

    private static final String TELESCOPE_SAMPLE = "sample";

    private static final String TELESCOPE_SWITCHER = "switcher";

    private static Application globalApplication;

    private boolean init = false;

    private boolean isSmallVersion = false;

    private void configOrange() {
        OrangeConfig.getInstance().getConfigs("telescope");
        OrangeConfig.getInstance().registerListener(new String[] { "telescope" }, new OrangeListener(), true);
    }

    private void initTelescope(Telescope.TelescopeConfig paramTelescopeConfig) {
        Telescope.start(paramTelescopeConfig);
    }

    /**
     * Does nothing below API 19 or after a completed call, since the flag is set only at the end.
     */
    public void init(Application paramApplication, Telescope.TelescopeConfig paramTelescopeConfig) {
        float f1;
        if (Build.VERSION.SDK_INT < 19)
            return;
        if (this.init)
            return;
        globalApplication = paramApplication;
        // True once the debug UI has started; that forces the sample rate to 1.
        boolean bool = false;
        try {
            // versions with at least three dot-separated parts also start the debug UI
            if (!TextUtils.isEmpty(paramTelescopeConfig.appVersion)) {
                String[] arrayOfString = paramTelescopeConfig.appVersion.split("\\.");
                if (arrayOfString.length >= 3) {
                    // Set before the reflective load. If loading the UI then throws, the 100x
                    // sample boost below still applies.
                    this.isSmallVersion = true;
                    // Loaded by reflection, so when the class is absent the exception is caught
                    // and launch goes on without the UI.
                    Class<?> clazz = Class.forName("com.ali.telescope.ui.TelescopeUI");
                    Method method = clazz.getDeclaredMethod("init", new Class[] { Application.class });
                    method.setAccessible(true);
                    method.invoke(null, new Object[] { paramApplication });
                    Constants.isDebug = true;
                    bool = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramApplication);
        // These values come from the last OrangeListener write, so remote changes take effect on a
        // later init.
        boolean bool1 = sharedPreferences.getBoolean("switcher", true);
        if (!bool) {
            // The default 0.0001 starts roughly 1 launch in 10,000. With the 100x boost it is
            // 0.01, about 1 in 100.
            f1 = sharedPreferences.getFloat("sample", 0.0001F);
            if (this.isSmallVersion)
                f1 *= 100.0F;
        } else {
            f1 = 1.0F;
        }
        // nextFloat is in [0, 1), so a rate of 1 always passes and a rate of 0 never does.
        if (bool1 && (new Random(System.currentTimeMillis())).nextFloat() < f1) {
            initTelescope(paramTelescopeConfig);
            Watchmem.setForceFinishActivityCallback(new WatchmemActivityManager.ForceFinishActivityCallback() {
                        @Override
                        public void callback(String param1String) {
                            try {
                                MemoryLeakBean memoryLeakBean = new MemoryLeakBean(System.currentTimeMillis(), "WatchmemNullActivity", param1String);
                                ReportManager.getInstance().append(memoryLeakBean);
                                return;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                return;
                            }
                        }
                    });
        }
        // Watchmem depends only on its own switch, not on the sampling result.
        if (sharedPreferences.getBoolean("oom_switcher", true))
            Watchmem.init(paramApplication);
        // Registered after the stored values are read, so updates from this launch apply on the
        // next one.
        configOrange();
        this.init = true;
    }

    private static class OrangeListener implements OConfigListener {
        // Stores the remote switches and sample rate for the next launch.
        @Override
        public void onConfigUpdate(String param1String, Map<String, String> param1Map) {
            boolean bool1, bool2;
            // A missing or unparsable "sample" stores this default again.
            float f = 0.0001F;
            // Reads the configs itself instead of using the passed map. A null result leaves the
            // stored values untouched.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs("telescope");
            if (map == null)
                return;
            String str = map.get("switcher");
            // Only exact "close" or "CLOSE" turns a switch off. A missing or any other value means
            // on.
            if ("close".equals(str) || "CLOSE".equals(str)) {
                bool1 = false;
            } else {
                bool1 = true;
            }
            str = map.get("oom_switcher");
            if ("close".equals(str) || "CLOSE".equals(str)) {
                bool2 = false;
            } else {
                bool2 = true;
            }
            String sampleText = map.get("sample");
            if (!TextUtils.isEmpty(sampleText))
                try {
                    f = Float.valueOf(sampleText).floatValue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            try {
                // Uses the application that init stores before it calls configOrange.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TelescopeLauncher.globalApplication);
                boolean bool = sharedPreferences.getBoolean("switcher", true);
                boolean bool3 = sharedPreferences.getBoolean("oom_switcher", true);
                float f1 = sharedPreferences.getFloat("sample", 0.0001F);
                // Writes only when a value differs. commit writes synchronously on the calling
                // thread.
                if (bool != bool1 || bool3 != bool2 || f1 != f) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("switcher", bool1);
                    editor.putBoolean("oom_switcher", bool2);
                    editor.putFloat("sample", f);
                    editor.commit();
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
    }
}
