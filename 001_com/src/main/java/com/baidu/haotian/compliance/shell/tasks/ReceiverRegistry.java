/*
 * Keeps per-app ApkInfo records and the broadcast receivers registered for their intent filters,
 * sharing one HaotianComplianceReceiver among all filters that yield the same key. registerFilter
 * adds a FilterEntry to an app's list and registers a receiver when none exists for that key.
 * unregisterFilter removes matching entries and unregisters the receiver only when no app still
 * holds a filter with that key. buildFilterKey derives the key from the filter's sorted contents.
 * The static application, set by EngineManager.start before construction, is the context used for
 * receiver registration and engine init.
 */
package com.baidu.haotian.compliance.shell.tasks;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.haotian.compliance.sdk.HaotianComplianceReceiver;
import com.baidu.haotian.compliance.sdk.core.ApkInfo;
import com.baidu.haotian.compliance.shell.base.Defaults;
import com.baidu.haotian.compliance.shell.http.ComplianceMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReceiverRegistry {
    public static ReceiverRegistry instance;
    public static Application application;
    /**
     * Read by EngineManager to gate calls: 0 makes every call fail with code 4, and any other
     * value must equal the caller's sdkType.
     */
    public static int sdkState;
    public static String appId;
    /**
     * Keyed by app id; a concurrent map, so getApkInfo and getAllApkInfos can read it without the
     * registry lock.
     */
    public Map<String, ApkInfo> apkInfos = new ConcurrentHashMap<>();
    /**
     * Maps a key from buildFilterKey to its receiver; a plain HashMap, touched only inside the
     * synchronized register and unregister methods.
     */
    public Map<String, HaotianComplianceReceiver> receivers = new HashMap<>();

    /**
     * Build a key from the filter content.
     *
     * @param filter the filter object
     * @return the key, or an empty string on failure
     */
    public static String buildFilterKey(IntentFilter filter) {
        // Each of the four sections is sorted and concatenated, or replaced by "_" when it is
        // empty, so equal filters give the same key whatever order their entries were added in.
        // For example, actions "b.X" and "a.X", no categories or types, and scheme "package" give
        // "a.Xb.X__package". A filter with nothing in it gives "____".
        if (filter == null)
            return "";

        try {
            StringBuilder sb = new StringBuilder();

            // actions
            int actionCount = filter.countActions();
            if (actionCount > 0) {
                ArrayList<String> actions = new ArrayList<>();
                for (int i = 0; i < actionCount; ++i) {
                    try {
                        String s = filter.getAction(i);
                        // Empty strings are skipped, so a section holding only empty values still
                        // becomes "_".
                        if (!TextUtils.isEmpty(s))
                            actions.add(s);
                    } catch (Throwable ignore) {
                        int level = Defaults.logLevel;
                    }
                }

                if (actions.size() > 0) {
                    Collections.sort(actions);
                    for (String action : actions) {
                        sb.append(action);
                    }
                } else {
                    sb.append("_");
                }
            } else {
                sb.append("_");
            }

            // categories
            int catCount = filter.countCategories();
            if (catCount > 0) {
                ArrayList<String> categories = new ArrayList<>();
                for (int i = 0; i < catCount; ++i) {
                    try {
                        String s = filter.getCategory(i);
                        if (!TextUtils.isEmpty(s))
                            categories.add(s);
                    } catch (Throwable ignore) {
                        int level = Defaults.logLevel;
                    }
                }

                if (categories.size() > 0) {
                    Collections.sort(categories);
                    for (String cat : categories) {
                        sb.append(cat);
                    }
                } else {
                    sb.append("_");
                }
            } else {
                sb.append("_");
            }

            // data types
            int dataTypeCount = filter.countDataTypes();
            if (dataTypeCount > 0) {
                ArrayList<String> dataTypes = new ArrayList<>();
                for (int i = 0; i < dataTypeCount; ++i) {
                    try {
                        String s = filter.getDataType(i);
                        if (!TextUtils.isEmpty(s))
                            dataTypes.add(s);
                    } catch (Throwable ignore) {
                        int level = Defaults.logLevel;
                    }
                }

                if (dataTypes.size() > 0) {
                    Collections.sort(dataTypes);
                    for (String dt : dataTypes) {
                        sb.append(dt);
                    }
                } else {
                    sb.append("_");
                }
            } else {
                sb.append("_");
            }

            // data schemes
            int dataSchemeCount = filter.countDataSchemes();
            if (dataSchemeCount > 0) {
                ArrayList<String> dataSchemes = new ArrayList<>();
                for (int i = 0; i < dataSchemeCount; ++i) {
                    try {
                        String s = filter.getDataScheme(i);
                        if (!TextUtils.isEmpty(s))
                            dataSchemes.add(s);
                    } catch (Throwable ignore) {
                        int level = Defaults.logLevel;
                    }
                }

                if (dataSchemes.size() > 0) {
                    Collections.sort(dataSchemes);
                    for (String ds : dataSchemes) {
                        sb.append(ds);
                    }
                } else {
                    sb.append("_");
                }
            } else {
                sb.append("_");
            }

            return sb.toString();
        } catch (Throwable ignore) {
            // Any failure while reading the filter yields "", which both callers treat as having
            // no key.
            return "";
        }
    }

    /**
     * Register a filter.
     *
     * @param fe the entry of the filter
     */
    public synchronized void registerFilter(FilterEntry fe) {
        // Only apps already present in apkInfos are handled; a filter for an unknown app id is
        // ignored.
        try {
            // set receiver for used filters
            if (fe.filter == null)
                return;
            ApkInfo apkInfo = apkInfos.get(fe.appId);
            if (apkInfo != null) {
                // add current filter into the caller intent filters
                if (apkInfo.intentFilters == null)
                    apkInfo.intentFilters = new ArrayList<>();

                // Duplicates are detected with FilterEntry.matches, not with the key, so two
                // entries that share a key but do not match are both kept.
                for (int i = 0; i < apkInfo.intentFilters.size(); ++i) {
                    // have a same filter, no need to create
                    if (fe.matches(apkInfo.intentFilters.get(i)))
                        return;
                }

                // The entry is recorded before the key checks, so a filter with no usable key is
                // still tracked for the app, but it gets no receiver.
                apkInfo.intentFilters.add(fe);

                // create a new receiver for current filter
                String fk = buildFilterKey(fe.filter);
                // "____" is the key of a filter with no actions, categories, types or schemes, and
                // no receiver is registered for it.
                if (TextUtils.isEmpty(fk) || fk.equals("____"))
                    return;

                // An existing receiver for the key is reused, so several entries or apps with
                // equal filters share one registration.
                if (!receivers.keySet().contains(fk)) {
                    HaotianComplianceReceiver compliance = new HaotianComplianceReceiver();
                    // On failure, registration is retried once after a 3 second sleep. The
                    // registry lock stays held during the sleep, so other register and unregister
                    // calls wait. If the retry also fails, nothing is stored for the key.
                    if (!ComplianceMode.registerReceiver(application, compliance, fe.filter)) {
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            int level = Defaults.logLevel;
                        }
                        if (!ComplianceMode.registerReceiver(application, compliance, fe.filter))
                            return;
                    }
                    receivers.put(fk, compliance);
                }
            }
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    } // /registerFilter()

    /**
     * Unregister a filter from the apk.
     *
     * @param fe the entry of the filter
     */
    public synchronized void unregisterFilter(FilterEntry fe) {
        try {
            if (fe.filter == null)
                return;
            ApkInfo apkInfo = apkInfos.get(fe.appId);
            if (apkInfo != null && apkInfo.intentFilters != null) {
                // Indices are gathered first and removed afterwards, so the list is not modified
                // while it is being scanned.
                ArrayList<Integer> removeIdxes = new ArrayList<>();
                for (int i = 0; i < apkInfo.intentFilters.size(); ++i) {
                    // found the same filter
                    if (fe.matches(apkInfo.intentFilters.get(i))) {
                        removeIdxes.add(i);
                    }
                }

                for (int ridx : removeIdxes) {
                    if (apkInfo.intentFilters != null) {
                        try {
                            apkInfo.intentFilters.remove(ridx);
                        } catch (Throwable ignore) {
                            int level = Defaults.logLevel;
                        }
                    }
                }

                // An emptied list is reset to null, and registerFilter creates a new list on the
                // next add.
                if (apkInfo.intentFilters != null && apkInfo.intentFilters.size() == 0) {
                    apkInfo.intentFilters = null;
                }
            }

            // check if need to unregister receiver
            boolean needUnRegister = true;
            // The receiver check runs even when the app id was unknown, so a key that no app still
            // uses is unregistered regardless.
            String fk = buildFilterKey(fe.filter);
            if (TextUtils.isEmpty(fk))
                return;

            // The receiver stays registered while any app, including this one, still holds an
            // entry with the same key.
            List<ApkInfo> allApkInfos = getAllApkInfos();
            for (ApkInfo ai : allApkInfos) {
                if (ai.intentFilters != null && ai.intentFilters.size() > 0) {
                    for (FilterEntry fe2 : ai.intentFilters) {
                        String fk2 = buildFilterKey(fe2.filter);
                        if (!TextUtils.isEmpty(fk2) && fk2.equals(fk)) {
                            needUnRegister = false;
                            break;
                        }
                    }
                }
            } // /for

            if (needUnRegister) {
                HaotianComplianceReceiver receiver = receivers.get(fk);
                // The map entry is removed only after unregisterReceiver returns; if that call
                // throws, the catch below leaves the entry in place.
                application.unregisterReceiver(receiver);
                receivers.remove(fk);
            }
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    }


    /**
     * Get apk info by the app id.
     *
     * @param appId the app id
     * @return the apk info object, or null if not exist.
     */
    public ApkInfo getApkInfo(String appId) {
        // Returns null for an unknown app id; a null id makes the concurrent map throw, which is
        // caught and also gives null.
        try {
            return apkInfos.get(appId);
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
        return null;
    }

    /**
     * Get a list of all apk infos.
     *
     * @return the list of all apk infos, an empty list on failure.
     */
    public List<ApkInfo> getAllApkInfos() {
        // Builds a new list on each call, so callers can iterate it while apkInfos changes.
        try {
            ArrayList<ApkInfo> result = new ArrayList<>();
            for (String appId : apkInfos.keySet()) {
                result.add(apkInfos.get(appId));
            }
            return result;
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
        return new ArrayList<>();
    }

    /** Init Engine */
    public void initEngine() {
        // The pair from getVerifyInfo is used only when it has exactly two non-empty entries.
        // Otherwise the placeholder key and secret are sent, which saveVerifyInfo refuses to
        // store.
        try {
            String[] appInfo = ComplianceMode.getVerifyInfo(application);
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            if (appInfo.length == 2
                    && !TextUtils.isEmpty(appInfo[0]) && !TextUtils.isEmpty(appInfo[1])) {
                appKey = appInfo[0];
                appSecret = appInfo[1];
            }

            Object engineImpl;
            ClassLoader loader = ReceiverRegistry.class.getClassLoader();
            Class clz = loader.loadClass("com.baidu.haotian.compliance.sdk.engine.EngineImpl");
            Method getInstanceMethod = clz.getDeclaredMethod("getInstance", Context.class);
            engineImpl = getInstanceMethod.invoke(clz, application);
            // A failure to set the verify info is swallowed, so init(0, true) still runs.
            try {
                ComplianceMode.invokeMethod(engineImpl, "setSecurityVerifyInfo", new Class[]{String.class, String.class}, appKey, appSecret);
            } catch (Throwable t) {
                int level = Defaults.logLevel;
            }
            ComplianceMode.invokeMethod(engineImpl, "init", new Class[]{int.class, boolean.class}, Integer.valueOf(0), Boolean.TRUE);
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    }
} // /ReceiverRegistry
