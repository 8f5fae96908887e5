/*
 * Maps each recorded bundle location to the class loader that Atlas reports for it at record time;
 * recording the same location again replaces the earlier entry.
 */
package com.taobao.quatavio.atlas;

import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.util.HashMap;

import org.osgi.framework.BundleEvent;

public class BundleRecord {
    private HashMap<String,ClassLoader> bundleLocal;

    public BundleRecord(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        bundleLocal = new HashMap<>();
    }

    public void recordBundle(BundleEvent bundleEvent) {
        if(bundleLocal == null) {
            bundleLocal = new HashMap<>();
        }
        bundleLocal.put(bundleEvent.getBundle().getLocation(),Atlas.getInstance().getBundleClassLoader(bundleEvent.getBundle().getLocation()));
    }

    public ClassLoader getClassLoader(String location) {
        // A null or empty location returns null without a lookup, and an unrecorded location also
        // gives null.
        return TextUtils.isEmpty(location)?null:bundleLocal.get(location);
    }
}
