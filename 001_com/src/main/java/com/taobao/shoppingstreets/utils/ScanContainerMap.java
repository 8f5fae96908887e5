/*
 * Maps string keys to fragment classes that implement the scan template interface and builds
 * instances of them by reflection. Only the key "suck" is registered, pointing at
 * ScanMaskFragment, and upperTypeOfKey turns that same key into the COLOR_SCAN type code.
 */
package com.taobao.shoppingstreets.utils;

import android.text.TextUtils;

import com.taobao.shoppingstreets.fragment.IScanTemplateInterface;
import com.taobao.shoppingstreets.fragment.ScanMaskFragment;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ScanContainerMap {
    private static ConcurrentMap<String, Class<?>> mScanDynamicContainerClassMap;

    public final static String SCAN_UPPER_COLOR_KEY = "suck";

    private static void checkNull() {
        if (mScanDynamicContainerClassMap == null) {
            mScanDynamicContainerClassMap = new ConcurrentHashMap<>();
        }
        // Runs on every lookup; putting the same entry again changes nothing, so the key is
        // present before each use.
        mScanDynamicContainerClassMap.put(SCAN_UPPER_COLOR_KEY, ScanMaskFragment.class);
    }

    public static IScanTemplateInterface findUpperContainer(String key) {
        IScanTemplateInterface scanTemplateInterface = null;

        checkNull();

        if (mScanDynamicContainerClassMap.containsKey(key)) {
            try {
                // Uses the public no-argument constructor; any reflection or cast failure is
                // logged and yields null.
                scanTemplateInterface = (IScanTemplateInterface) mScanDynamicContainerClassMap.get(key).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return scanTemplateInterface;
    }

    public static int upperTypeOfKey(String key) {
        if (TextUtils.isEmpty(key)) return ScanUpperContainerType.NONE;

        if (Objects.equals(key, SCAN_UPPER_COLOR_KEY)) {
            return ScanUpperContainerType.COLOR_SCAN;
        }

        return ScanUpperContainerType.NONE;
    }

    public interface ScanUpperContainerType {
        int NONE = -1;
        int COLOR_SCAN = 1;
    }
}
