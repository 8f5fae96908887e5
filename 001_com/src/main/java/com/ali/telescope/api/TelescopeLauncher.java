/*
 * Starts the Telescope monitoring SDK for a sampled share of launches and sets up Watchmem memory
 * watching, driven by values in the default SharedPreferences. init reads the stored switches and
 * sample rate and may open a debug UI by reflection. It then draws a random number against the
 * rate and registers an Orange config listener. That listener writes new remote values back to the
 * same preferences, so a remote change takes effect on a later init rather than the current one.
 */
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

    /**
     * Set by init and read by OrangeListener to reach the preferences.
     */
    private static Application globalApplication;

    /**
     * Makes a second init on the same launcher instance do nothing.
     */
    private boolean init = false;

    /**
     * Set when the app version has three or more dot-separated parts, even if the debug UI then
     * fails to load; it multiplies the stored sample rate by 100.
     */
    private boolean isSmallVersion = false;

    private void configOrange() {
        OrangeConfig.getInstance().getConfigs("telescope");
        OrangeConfig.getInstance().registerListener(new String[] { "telescope" }, new OrangeListener(), true);
    }

    private void initTelescope(Telescope.TelescopeConfig config) {
        Telescope.start(config);
    }

    /**
     * Does nothing below API level 19.
     */
    public void init(Application application, Telescope.TelescopeConfig config) {
        float sampleRate;
        if (Build.VERSION.SDK_INT < 19)
            return;
        if (this.init)
            return;
        globalApplication = application;
        boolean debugUiStarted = false;
        try {
            // versions with at least three dot-separated parts also start the debug UI
            if (!TextUtils.isEmpty(config.appVersion)) {
                // For example, 1.2.3 splits into three parts and qualifies, while 1.2 does not.
                String[] versionParts = config.appVersion.split("\\.");
                if (versionParts.length >= 3) {
                    this.isSmallVersion = true;
                    // If the class or method is missing, the exception is caught below and
                    // debugUiStarted stays false, while isSmallVersion has already been set to
                    // true.
                    Class<?> clazz = Class.forName("com.ali.telescope.ui.TelescopeUI");
                    Method method = clazz.getDeclaredMethod("init", new Class[] { Application.class });
                    method.setAccessible(true);
                    method.invoke(null, new Object[] { application });
                    Constants.isDebug = true;
                    debugUiStarted = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Missing preferences default to switched on, so a first launch before any remote config
        // can still be sampled.
        boolean switcherOn = sharedPreferences.getBoolean("switcher", true);
        if (!debugUiStarted) {
            // The default 0.0001 samples one launch in 10,000; a qualifying version raises it to
            // 0.01, one in 100.
            sampleRate = sharedPreferences.getFloat("sample", 0.0001F);
            if (this.isSmallVersion)
                sampleRate *= 100.0F;
        } else {
            // With the debug UI running, every launch is sampled, since nextFloat is always below
            // 1.
            sampleRate = 1.0F;
        }
        // The draw happens once per init; if it misses, Telescope is not started and no
        // force-finish callback is set.
        if (switcherOn && (new Random(System.currentTimeMillis())).nextFloat() < sampleRate) {
            initTelescope(config);
            Watchmem.setForceFinishActivityCallback(new WatchmemActivityManager.ForceFinishActivityCallback() {
                        @Override
                        public void callback(String param1String) {
                            try {
                                // A force-finished activity is reported as a memory-leak record
                                // tagged WatchmemNullActivity; reporting failures are only
                                // printed.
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
        // Watchmem starts regardless of sampling and is controlled only by its own stored switch.
        if (sharedPreferences.getBoolean("oom_switcher", true))
            Watchmem.init(application);
        configOrange();
        // Set only after all the steps above finish, so an exception thrown earlier leaves init
        // able to run again.
        this.init = true;
    }

    private static class OrangeListener implements OConfigListener {
        // Stores the remote switches and sample rate for the next launch.
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> args) {
            boolean switcherOn, oomSwitcherOn;
            float sampleRate = 0.0001F;
            // Values are re-read from the telescope namespace instead of taken from args, and the
            // update is ignored when no configs are available.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs("telescope");
            if (map == null)
                return;
            String value = map.get("switcher");
            // Only the exact strings close or CLOSE turn a switch off; a missing key or any other
            // value turns it on.
            if ("close".equals(value) || "CLOSE".equals(value)) {
                switcherOn = false;
            } else {
                switcherOn = true;
            }
            value = map.get("oom_switcher");
            if ("close".equals(value) || "CLOSE".equals(value)) {
                oomSwitcherOn = false;
            } else {
                oomSwitcherOn = true;
            }
            String sampleText = map.get("sample");
            // An empty, missing or unparsable sample keeps the default 0.0001, which then replaces
            // any stored rate.
            if (!TextUtils.isEmpty(sampleText))
                try {
                    sampleRate = Float.valueOf(sampleText).floatValue();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            try {
                // Uses the application saved by init; any failure here is printed and the update
                // is skipped.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TelescopeLauncher.globalApplication);
                boolean storedSwitcher = sharedPreferences.getBoolean("switcher", true);
                boolean storedOomSwitcher = sharedPreferences.getBoolean("oom_switcher", true);
                float storedSampleRate = sharedPreferences.getFloat("sample", 0.0001F);
                // Writes only when a value changed, and then writes all three keys together with a
                // synchronous commit.
                if (storedSwitcher != switcherOn || storedOomSwitcher != oomSwitcherOn || storedSampleRate != sampleRate) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("switcher", switcherOn);
                    editor.putBoolean("oom_switcher", oomSwitcherOn);
                    editor.putFloat("sample", sampleRate);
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
