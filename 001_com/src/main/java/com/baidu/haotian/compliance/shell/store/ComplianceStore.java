/*
 * Keeps compliance settings and records in two fixed named preference files, each wrapped in a
 * PrefsWrapper, and opens other named files on demand through a cache. One shared instance is
 * built from the first non-null Context passed to getInstance. Records are appended to one
 * "re_con" string by saveRecord and parsed back by loadRecords. handleRequest serves typed get and
 * put operations carried in Bundles, but only when the mode read from ComplianceMode is 1.
 */
package com.baidu.haotian.compliance.shell.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.baidu.haotian.compliance.shell.base.Defaults;
import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;
import com.baidu.haotian.compliance.shell.model.ComplianceRecord;
import com.baidu.haotian.compliance.shell.http.ComplianceMode;

public class ComplianceStore {

    /**
     * Built once when the class loads, from getKeyBytes(24); nothing else in this class reads it.
     */
    public static final byte[] cipherKey = ComplianceHelper.getKeyBytes(24);
    /**
     * Set only by getInstance, so it stays null until a non-null Context has been passed there.
     */
    public static ComplianceStore instance;
    public SharedPreferences cfgPrefs;
    public SharedPreferences.Editor cfgEditor;
    public SharedPreferences poPrefs;
    public SharedPreferences.Editor poEditor;
    public Context context;
    /**
     * Read once at construction from ComplianceMode.getMode. Only when it is 1 are the platform
     * preference files opened and handed to the wrappers, and only then does handleRequest answer.
     */
    public int mode;
    /**
     * Keyed by file name, so repeated getPrefs calls for one name get the same wrapper; guarded by
     * locking on the map itself.
     */
    public Map<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();

    /**
     * Each editor is taken once here and reused by every setter, so writes to a file go through
     * one shared editor. original is reset to null between the two files so that, outside mode 1,
     * the second wrapper never receives the first file.
     */
    public ComplianceStore(Context context) {
        this.context = context;
        mode = ComplianceMode.getMode(context);
        SharedPreferences original = null;
        if (mode == 1)
            original = context.getSharedPreferences("leroadhaotian_compliancecfg_st", Context.MODE_PRIVATE);
        cfgPrefs = new PrefsWrapper(this.context, original, "leroadhaotian_compliancecfg_st", false, mode);
        cfgEditor = cfgPrefs.edit();
        original = null;
        if (mode == 1)
            original = context.getSharedPreferences("rehaotian_compliance_po_rt_st", Context.MODE_PRIVATE);
        poPrefs = new PrefsWrapper(this.context, original, "rehaotian_compliance_po_rt_st", false, mode);
        poEditor = poPrefs.edit();
    }

    /**
     * Synchronized so two threads cannot each build an instance. A null context never builds one
     * and just returns the current instance, which is null before the first real call.
     */
    public static synchronized ComplianceStore getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        if (instance == null) {
            instance = new ComplianceStore(context);
        }
        return instance;
    }

    // Records are stored as one string, separated by "||".
    public void saveRecord(ComplianceRecord cr) {
        String c = poPrefs.getString("re_con", "");
        poEditor.putString("re_con", c + "||" + ComplianceRecord.serialize(cr));
        poEditor.commit();
    }

    /**
     * Returns null for a null or empty name and for any Throwable raised while looking up or
     * building the wrapper. New files use the six-argument wrapper constructor with a trailing
     * null.
     */
    public SharedPreferences getPrefs(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            synchronized (prefsCache) {
                SharedPreferences prefs = prefsCache.get(name);
                if (prefs == null) {
                    SharedPreferences pp = null;
                    if (mode == 1)
                        pp = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
                    prefs = new PrefsWrapper(this.context, pp, name, false, mode, null);
                    prefsCache.put(name, prefs);
                }
                return prefs;
            }
        } catch (Throwable th) {
            int level = Defaults.value;
        }
        return null;
    }

    // Serves get/put requests on a named preference file; returns null on any failure.
    public Bundle handleRequest(Bundle data) {
        try {
            if (mode != 1) {
                return null;
            }
            String operation = data.getString("operation");
            if (TextUtils.isEmpty(operation)) {
                return null;
            }
            // Answered before pref_name and key are checked, so a caller can probe with only an
            // operation.
            if ("querySharedHandler".equals(operation)) {
                Bundle b = new Bundle();
                b.putString("handle_platform", "haotian_compliance");
                return b;
            }
            String prefName = data.getString("pref_name");
            if (TextUtils.isEmpty(prefName)) {
                return null;
            }
            String key = data.getString("key");
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            SharedPreferences pp = null;
            // The two fixed names map to the wrappers already held, so requests and the setters
            // share one instance; any other name goes through the getPrefs cache.
            if (prefName.equals("leroadhaotian_compliancecfg_st")) {
                pp = cfgPrefs;
            } else if (prefName.equals("rehaotian_compliance_po_rt_st")) {
                pp = poPrefs;
            } else {
                pp = getPrefs(prefName);
            }

            if (operation.startsWith("get")) {
                String defultValue = data.getString("defult_value");
                // Typed gets need a default because it is parsed. For example, "getInt" with "5"
                // returns the stored int or 5, while "abc" makes parseInt throw, and the catch
                // below turns that into null. getString accepts a missing default.
                if (!"getString".equals(operation) && TextUtils.isEmpty(defultValue)) {
                    return null;
                }
                if (pp == null) {
                    return null;
                }
                Bundle b = new Bundle();
                // An unrecognised get such as "getDouble" leaves a at -1, so an empty Bundle
                // without "result" is returned.
                int a = -1;
                switch (operation) {
                    case "getString":
                        a = 0;
                        break;
                    case "getInt":
                        a = 1;
                        break;
                    case "getLong":
                        a = 2;
                        break;
                    case "getFloat":
                        a = 3;
                        break;
                    case "getBoolean":
                        a = 4;
                        break;
                    default:
                        break;
                }

                switch (a) {
                    case 0:
                        b.putString("result", pp.getString(key, defultValue));
                        break;
                    case 1:
                        b.putInt("result", pp.getInt(key, Integer.parseInt(defultValue)));
                        break;
                    case 2:
                        b.putLong("result", pp.getLong(key, Long.parseLong(defultValue)));
                        break;
                    case 3:
                        b.putFloat("result", pp.getFloat(key, Float.parseFloat(defultValue)));
                        break;
                    case 4:
                        b.putBoolean("result", pp.getBoolean(key, Boolean.parseBoolean(defultValue)));
                        break;
                    default:
                        break;
                }

                return b;
            } else if (operation.startsWith("put")) {
                // If pp is null, edit() throws and the call ends in the catch below with null. The
                // value is read with the typed Bundle getter, so a missing "value" stores 0, false
                // or null.
                SharedPreferences.Editor editor = pp.edit();
                int b = -1;
                switch (operation) {
                    case "putString":
                        b = 0;
                        break;
                    case "putInt":
                        b = 1;
                        break;
                    case "putLong":
                        b = 2;
                        break;
                    case "putFloat":
                        b = 3;
                        break;
                    case "putBoolean":
                        b = 4;
                        break;
                    default:
                        break;
                }

                switch (b) {
                    case 0:
                        editor.putString(key, data.getString("value"));
                        break;
                    case 1:
                        editor.putInt(key, data.getInt("value"));
                        break;
                    case 2:
                        editor.putLong(key, data.getLong("value"));
                        break;
                    case 3:
                        editor.putFloat(key, data.getFloat("value"));
                        break;
                    case 4:
                        editor.putBoolean(key, data.getBoolean("value"));
                        break;
                    default:
                        break;
                }

                // An unrecognised put still reaches apply with no changes. apply writes
                // asynchronously, and a put always returns null, so the caller gets no
                // confirmation.
                editor.apply();
                return null;
            }
        } catch (Throwable th) {
            int level = Defaults.value;
        }
        return null;
    }

    /**
     * Returns null when nothing is stored, otherwise a list that may be empty. JSON keys "0" to
     * "4" fill first to fifth, with optString giving "" for a missing key. A piece that is not
     * valid JSON is dropped.
     */
    public List<ComplianceRecord> loadRecords() {
        String con = poPrefs.getString("re_con", "");
        if (TextUtils.isEmpty(con)) {
            return null;
        }

        List<ComplianceRecord> list = new ArrayList<ComplianceRecord>();
        // The pipes are escaped because | means alternation in a regex; "||A||B" splits into "",
        // "A" and "B".
        String[] sr = con.split("\\|\\|");
        for (String s : sr) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            ComplianceRecord cr = new ComplianceRecord();
            try {
                JSONObject j = new JSONObject(s);
                cr.first = j.optString("0");
                cr.second = j.optString("1");
                cr.third = j.optString("2");
                cr.fourth = j.optString("3");
                cr.fifth = j.optString("4");
            } catch (Exception ex) {
                int level = Defaults.value;
                cr = null;
            }
            if (cr != null) {
                list.add(cr);
            }
        }
        return list;
    }

    /**
     * Stored under "re_day_len" and committed synchronously through the shared po editor.
     */
    public void setDayLength(long dayLength) {
        poEditor.putLong("re_day_len", dayLength);
        poEditor.commit();
    }

    public String getXyus() {
        return cfgPrefs.getString("xyus", "");
    }

    /**
     * Uses apply, unlike the po setters, so the value may reach disk after this call returns.
     */
    public void setXytkM(String token) {
        cfgEditor.putString("xytk_m", token);
        cfgEditor.apply();
    }

    public SharedPreferences getCfgPrefs() {
        return cfgPrefs;
    }

    public String getXytk() {
        return cfgPrefs.getString("xytk", "");
    }
    
    /**
     * Stored under "re_day_b_t" and committed synchronously, like setDayLength.
     */
    public void setLastDayStart(long dayStart) {
        poEditor.putLong("re_day_b_t", dayStart);
        poEditor.commit();
    }
}
