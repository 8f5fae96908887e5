/*
 * Selects an EGLConfig by applying an ordered list of scoring rules, added through chainable
 * calls, where Integer.MIN_VALUE rejects a config outright. choose enumerates up to 128 configs
 * and drops the rejected ones. It then sorts the survivors by their score vectors, so earlier
 * rules dominate and higher scores come first, and returns the top config. Every surviving
 * candidate's attributes are logged at verbose level. All attribute reads go through one scratch
 * array held by the instance.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EGLConfigChooser
{
    private static final String TAG = "EGLConfigChooser";

    /**
     * Parallel to ATTRIB_ID_LIST by index and used only for logging, so both arrays must keep the
     * same length and order.
     */
    private static final String ATTRIB_NAME_LIST[] = {
        "NATIVE_VISUAL_TYPE",
        "CONFIG_ID",
        "CONFIG_CAVEAT",
        "SAMPLES",
        "BUFFER_SIZE",
        "COLOR_BUFFER_TYPE",
        "RED_SIZE",
        "GREEN_SIZE",
        "BLUE_SIZE",
        "RECORDABLE_ANDROID",
    };

    private static final int ATTRIB_ID_LIST[] = {
        EGL14.EGL_NATIVE_VISUAL_TYPE,
        EGL14.EGL_CONFIG_ID,
        EGL14.EGL_CONFIG_CAVEAT,
        EGL14.EGL_SAMPLES,
        EGL14.EGL_BUFFER_SIZE,
        EGL14.EGL_COLOR_BUFFER_TYPE,
        EGL14.EGL_RED_SIZE,
        EGL14.EGL_GREEN_SIZE,
        EGL14.EGL_BLUE_SIZE,
        0x3142, // EGL_RECORDABLE_ANDROID
    };

    /**
     * Higher scores are better; Integer.MIN_VALUE rejects the config.
     */
    public static interface Rule
    {
        public int score(EGLDisplay display, EGLConfig config);
    }

    /**
     * Insertion order is priority order when sorting.
     */
    private final ArrayList<Rule> rules = new ArrayList<Rule>();
    private final int tempIntegers[] = new int[1];

    private void dumpConfig(EGLDisplay display, EGLConfig config)
    {
        for (int i = 0; i < ATTRIB_ID_LIST.length; ++i) {
            final int value = eglGetConfigAttribi(display, config, ATTRIB_ID_LIST[i], 0);

            Log.v(TAG, "config attrib " + ATTRIB_NAME_LIST[i] + "=" + value);
        }
    }

    /**
     * Logs the failure and returns defaultValue instead of throwing.
     */
    private int eglGetConfigAttribi(EGLDisplay display, EGLConfig config, int attrib, int defaultValue)
    {
        final boolean status = EGL14.eglGetConfigAttrib(display, config, attrib, tempIntegers, 0);

        if (!status) {
            Log.w(TAG, "failed to get config attribute: " + config + ": error=" + EGL14.eglGetError());
            return defaultValue;
        }

        return tempIntegers[0];
    }

    public EGLConfig choose(EGLDisplay display)
    throws Exception
    {
        // At most 128 configs are considered, and any beyond that are ignored.
        final EGLConfig[] configs = new EGLConfig[128];

        if (!EGL14.eglGetConfigs(display, configs, 0, configs.length, tempIntegers, 0)) {
            throw new EGLException();
        }

        // eglGetConfigs writes the number of configs actually returned here.
        final int configCount = tempIntegers[0];

        final ArrayList<int[]> sortedConfigList = new ArrayList<int[]>();

        final int ruleCount = rules.size();

        for (int configIndex = 0; configIndex < configCount; ++configIndex) {
            // Layout is one score per rule, with the config index in the last slot. With two rules
            // a config might become [1, -2, 5].
            final int[] scoredConfig = new int[ruleCount + 1];
            scoredConfig[ruleCount] = configIndex;
            boolean matchAll = true;

            for (int ruleIndex = 0; ruleIndex < ruleCount; ++ruleIndex) {
                final Rule rule = rules.get(ruleIndex);
                int score = rule.score(display, configs[configIndex]);

                if (Integer.MIN_VALUE == score) {
                    Log.v(TAG, "config " + configIndex + " rejected because of rule " + ruleIndex);
                    matchAll = false;
                    break;
                }

                scoredConfig[ruleIndex] = score;
            }

            if (matchAll) {
                sortedConfigList.add(scoredConfig);
            }
        }

        if (sortedConfigList.isEmpty()) {
            throw new Exception("no matching config found");
        }

        // Descending lexicographic order over the scores, excluding the trailing index. For
        // example, [1, -2, 5] loses to [1, 0, 3] on the second score. Full ties return 0, and
        // Collections.sort is stable, so tied configs keep enumeration order.
        Collections.sort(sortedConfigList, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhsConfig, int[] rhsConfig) {
                for (int i = 0; i < lhsConfig.length - 1; ++i) {
                    if (lhsConfig[i] != rhsConfig[i]) {
                        return rhsConfig[i] - lhsConfig[i];
                    }
                }
                return 0;
            }
        });

        Log.d(TAG, "available config count: " + sortedConfigList.size());

        for (int[] configInfo : sortedConfigList) {
            final int configIndex = configInfo[configInfo.length - 1];
            Log.v(TAG, "config " + configIndex);
            dumpConfig(display, configs[configIndex]);
        }

        // Reads the config index from the last slot of the winning vector.
        final int i = sortedConfigList.get(0)[ruleCount];
        Log.d(TAG, "using config " + i);
        return configs[i];
    }

    /**
     * As {@link #least(int, int, int)}, an attribute that cannot be read counting as 0.
     */
    public EGLConfigChooser least(final int attrib, final int threshold)
    {
        return least(attrib, threshold, 0);
    }

    /**
     * Rejects configs whose attribute is below threshold; otherwise it scores threshold minus
     * value, so the closest match wins. With threshold 8, a value of 8 scores 0, 10 scores -2 and
     * 4 is rejected. defaultValue stands in when the attribute cannot be read.
     */
    public EGLConfigChooser least(final int attrib, final int threshold, final int defaultValue)
    {
        rules.add(new Rule() {

            @Override
            public int score(EGLDisplay display, EGLConfig config)
            {
                final int current = eglGetConfigAttribi(display, config, attrib, defaultValue);
                if (current < threshold) {
                    Log.fv(TAG, "attr=%d threshold=%d actual=%d", attrib, threshold, current);
                    return Integer.MIN_VALUE;
                }
                return threshold - current;
            }

        });

        return this;
    }

    /**
     * Never rejects; it only gives 1 on an exact match and 0 otherwise.
     */
    public EGLConfigChooser prefer(final int attrib, final int value, final int defaultValue)
    {
        rules.add(new Rule() {

            @Override
            public int score(EGLDisplay display, EGLConfig config)
            {
                return eglGetConfigAttribi(display, config, attrib, defaultValue) == value
                ? 1
                : 0;
            }

        });

        return this;
    }

    /**
     * Scores 1 only when every bit of bitmask is set. For example, bitmask 0x5 matches 0x7 but not
     * 0x4.
     */
    public EGLConfigChooser preferBitmask(final int attrib, final int bitmask, final int defaultValue)
    {
        rules.add(new Rule() {

            @Override
            public int score(EGLDisplay display, EGLConfig config)
            {
                final int value = eglGetConfigAttribi(display, config, attrib, defaultValue);
                return (value & bitmask) == bitmask
                    ? 1
                    : 0;
            }

        });

        return this;
    }

    /**
     * Scores the negated value so smaller values rank higher; an unreadable attribute counts as 0
     * and so scores best.
     */
    public EGLConfigChooser smaller(final int attrib)
    {
        rules.add(new Rule() {

            @Override
            public int score(EGLDisplay display, EGLConfig config)
            {
                return -eglGetConfigAttribi(display, config, attrib, 0);
            }

        });

        return this;
    }
}
