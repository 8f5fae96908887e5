/*
 * Static helpers for the compliance shell, with process-wide static caches (device id, process
 * name, version name, third-party id, compliance state, keys) that are filled on the first
 * successful lookup and then returned directly. sendEncryptedRequest builds a signed URL from
 * ComplianceMode credentials and a random session key, and sends a gzipped body through
 * HttpRequester. Other methods call the app's content providers, mask identifiers for display,
 * report through a background handler, fan a Bundle out to registered handlers, and work out the
 * compliance state from stored flags and a marker file. Many methods swallow Throwable and return
 * a fallback such as null, "", false or "0".
 */
package com.baidu.haotian.compliance.shell.helper;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.haotian.compliance.sdk.ac.F;
import com.baidu.haotian.compliance.sdk.ac.PCMH;
import com.baidu.haotian.compliance.shell.handler.BundleHandler;
import com.baidu.haotian.compliance.shell.handler.HandlerRegistry;
import com.baidu.haotian.compliance.shell.http.CacheManager;
import com.baidu.haotian.compliance.shell.http.CipherUtils;
import com.baidu.haotian.compliance.shell.http.ComplianceMode;
import com.baidu.haotian.compliance.shell.http.HttpRequester;
import com.baidu.haotian.compliance.shell.http.Md5Utils;
import com.baidu.haotian.compliance.shell.http.SignHelper;
import com.baidu.haotian.compliance.shell.policy.ControlPolicy;
import com.baidu.haotian.compliance.shell.policy.ReportTask;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;
import com.baidu.haotian.compliance.shell.tasks.EngineManager;
import com.baidu.haotian.compliance.shell.thirdparty.ThirdPartyWriter;
import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;
import com.baidu.haotian.compliance.xclient.privacycontrol.PrvControlManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplianceHelper {
    /**
     * Cache for getKeyBytes(16); getKeyBytes is synchronized, which guards every access to this
     * cache and to key24.
     */
    public static byte[] key16;
    public static byte[] key24;
    /**
     * Empty until getDeviceId resolves an id; after that, storage is no longer read in this
     * process.
     */
    public static String deviceId = "";
    /**
     * -1 means not yet computed, 1 compliant, 2 not compliant; isCompliantState writes and reads
     * it only when the mode is 1.
     */
    public static int complianceState = -1;
    public static String versionName = "";
    public static String cachedText;
    /**
     * Cached by getProcessName; once set, its pid argument is ignored.
     */
    public static String processName;
    /**
     * Set before ThirdPartyWriter is posted, so later getPrivacyConfig calls skip posting.
     */
    public static volatile boolean thirdPartySyncPosted;
    public static String thirdPartyId = "";

    /**
     * True when CacheManager reports pending entries or its cache directory holds at least one
     * entry. It is false with no app context, and any error (for example listFiles returning null)
     * also gives false.
     */
    public static boolean hasCachedData() {
        boolean hasPending = false;
        try {
            Context context = EngineManager.appContext;
            if (context != null) {
                CacheManager instance;
                // The CacheManager singleton is created lazily under its class lock, so concurrent
                // callers share one instance.
                synchronized (CacheManager.class) {
                    if (CacheManager.instance == null) {
                        CacheManager.instance = new CacheManager(context);
                    }
                    instance = CacheManager.instance;
                }
                if (CacheManager.pendingCount > 0) {
                    hasPending = true;
                }
                if (hasPending) {
                    return true;
                }
                if (instance.cacheDir == null || !instance.cacheDir.isDirectory() || instance.cacheDir.listFiles().length <= 0) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Calls a provider method with a null arg through an unstable client. The client is freed with
     * release() below API 24 and close() from 24 on, on both the success and failure paths. Any
     * failure, including a null client, returns null.
     */
    public static Bundle callProviderByUri(Context context, String method, Bundle bundle, Uri uri) {
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            int sdkInt = Build.VERSION.SDK_INT;
            ContentProviderClient contentProviderClient = null;
            Bundle result;
            try {
                contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
                result = contentProviderClient.call(method, null, bundle);
            } catch (Throwable unused) {
                if (contentProviderClient != null) {
                    if (Build.VERSION.SDK_INT < 24) {
                        contentProviderClient.release();
                    } else {
                        contentProviderClient.close();
                    }
                }
                return null;
            }
            // sdkInt was captured before the call; the error path reads SDK_INT again, and both
            // give the same value.
            if (sdkInt < 24) {
                contentProviderClient.release();
            } else {
                contentProviderClient.close();
            }
            return result;
        } catch (Throwable unused2) {
            return null;
        }
    }

    public static Bundle callProviderByAuthority(Context context, String method, Bundle bundle, String authorityPrefix) {
        try {
            context.getApplicationContext().getContentResolver();
            return callProviderByUri(context, method, bundle, Uri.parse("content://" + context.getPackageName() + "." + authorityPrefix + ".ac.provider"));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Signs and sends a request, and optionally unwraps an encrypted JSON response. It throws
     * NetworkErrorException when a required response is empty or the response payload cannot be
     * recovered. An empty response with encryptedResponse set fails when the JSON is parsed.
     */
    public static String sendEncryptedRequest(Context context, String baseUrl, String body, boolean requireResponse, boolean encryptedResponse, boolean useGet, Map<String, String> map) throws NetworkErrorException, IOException, JSONException {
        String response;
        byte[] payload;
        String[] credentials = ComplianceMode.getCredentials(context);
        String appKey = credentials[0];
        String appSecret = credentials[1];
        // Timestamp in whole seconds; appKey + timestamp + appSecret is hashed into the URL path
        // as its signature.
        String timestamp = String.valueOf(new Date().getTime() / 1000);
        String md5 = Md5Utils.md5(appKey + timestamp + appSecret);
        // 生成 16 位随机会话密钥
        char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] keyChars = new char[16];
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(62) matches the 62-character alphabet, so every index is valid; the result is 16
        // ASCII chars, so 16 bytes.
        for (int i = 0; i < 16; i++) {
            keyChars[i] = alphabet[secureRandom.nextInt(62)];
        }
        byte[] sessionKey = new String(keyChars).getBytes();
        // An empty body is sent as an empty payload, with no gzip and no ae step.
        if (TextUtils.isEmpty(body)) {
            payload = "".getBytes();
        } else {
            byte[] bodyBytes = body.getBytes();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bodyBytes);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] buffer = new byte[2048];
            // Copies the body into the gzip stream in 2048-byte chunks; finish() must come before
            // toByteArray so the gzip trailer is included.
            while (true) {
                int read = byteArrayInputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                gZIPOutputStream.write(buffer, 0, read);
            }
            gZIPOutputStream.flush();
            gZIPOutputStream.finish();
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            byteArrayInputStream.close();
            payload = F.getInstance().ae(byteArray, sessionKey);
        }
        // signKey is the bytes of the MD5 text of SignHelper's sign key; it is used for skey both
        // when sending and when unwrapping the response.
        byte[] signKey = Md5Utils.md5(SignHelper.getSignKey(context)).getBytes();
        // The session key, processed with signKey by re, is sent Base64-encoded (DEFAULT flags)
        // and URL-encoded as the skey query parameter.
        String encryptedKey = Base64.encodeToString(F.getInstance().re(sessionKey, signKey), 0);
        // Result shape: <baseUrl>/210/<appKey>/<timestamp>/<md5>, plus ?skey=<encoded> when the
        // key is non-empty.
        StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        url.append("/210/");
        url.append(appKey);
        url.append("/");
        url.append(timestamp);
        url.append("/");
        url.append(md5);
        if (!TextUtils.isEmpty(encryptedKey)) {
            url.append("?skey=");
            url.append(URLEncoder.encode(encryptedKey, "utf-8"));
        }
        // Any transport error is turned into an empty response, so the requireResponse check below
        // decides whether that throws.
        try {
            if (useGet) {
                response = new HttpRequester(context).get(url.toString(), map);
            } else {
                response = new HttpRequester(context).post(url.toString(), payload, map);
            }
        } catch (Throwable unused) {
            response = "";
        }
        if (requireResponse && TextUtils.isEmpty(response)) {
            throw new NetworkErrorException("response is empty");
        } else if (!encryptedResponse) {
            return response;
        } else {
            // The response JSON carries its own skey, which rd unwraps with signKey to get the key
            // ad applies to the Base64 "response" field.
            JSONObject responseJson = new JSONObject(response);
            byte[] decode = Base64.decode(responseJson.optString("skey"), 0);
            byte[] decryptKey = F.getInstance().rd(decode, signKey);
            String optString = responseJson.optString("response");
            responseJson.optString("request_id");
            byte[] decode2 = Base64.decode(optString, 0);
            byte[] decryptPayload = F.getInstance().ad(decode2, decryptKey);
            // Throws only when there was ciphertext but nothing came back from ad; an empty
            // ciphertext is not treated as an error here.
            if (decode2 != null && decode2.length > 0 && (decryptPayload == null || decryptPayload.length == 0)) {
                throw new NetworkErrorException("aes is fail");
            }
            return new String(decryptPayload);
        }
    }

    /**
     * Builds a ReportTask and posts it to the background handler, so the report runs off the
     * caller's thread. Without a PrvControlManager context the report is dropped. ReportTask takes
     * its arguments in a different order from this method's parameters.
     */
    public static void postReport(ControlPolicy controlPolicy, final int code, String extra, final long values, final String token, int type, String appId) {
        try {
            final Context context = PrvControlManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            BackgroundHandlerThread.getHandler().post(new ReportTask(controlPolicy, type, code, values, extra, context, appId, token));
        } catch (Throwable unused) {
        }
    }

    /**
     * Null or empty input, and any parse failure, give ControlPolicy.createDisabled(). On success,
     * optInt's defaults are 1 for state and 0 (so isEnabled false) for the enabled flag.
     */
    public static ControlPolicy parseConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return ControlPolicy.createDisabled();
        }
        if (!TextUtils.isEmpty(configJson)) {
            ControlPolicy policy = new ControlPolicy();
            try {
                JSONObject json = new JSONObject(configJson);
                policy.state = json.optInt("", 1);
                policy.isEnabled = json.optInt("", 0) == 1;
                return policy;
            } catch (Throwable unused) {
            }
        }
        return ControlPolicy.createDisabled();
    }

    /**
     * Tries three sources in turn: Application.getProcessName on API 28+, then
     * ActivityThread.currentProcessName by reflection, then /proc/<pid>/cmdline. The first
     * non-empty one is trimmed and cached. pid matters only for the /proc fallback. If all fail,
     * it returns null or an empty string and caches nothing.
     */
    public static String getProcessName(int pid) {
        String name = null;
        try {
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
                if (!TextUtils.isEmpty(name)) {
                    processName = name.trim();
                    return processName;
                }
            }
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method declaredMethod = cls.getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                Object result = declaredMethod.invoke(null);
                if (result instanceof String) {
                    name = (String) result;
                }
                if (!TextUtils.isEmpty(name)) {
                    processName = name.trim();
                    return processName;
                }
            } catch (Throwable unused) {
            }
            boolean firstLine = true;
            String cmdline = null;
            FileInputStream fileInputStream = null;
            try {
                // cmdline lines are joined with '\n'; its arguments are NUL-separated, and trim()
                // removes NULs too, since it strips every char at or below U+0020.
                fileInputStream = new FileInputStream(String.format("/proc/%d/cmdline", new Object[]{Integer.valueOf(pid)}));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (firstLine) {
                        firstLine = false;
                    } else {
                        sb.append('\n');
                    }
                    sb.append(readLine);
                }
                cmdline = sb.toString();
            } catch (Throwable unused2) {
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable unused3) {
                }
            }
            if (!TextUtils.isEmpty(cmdline)) {
                processName = cmdline.trim();
                return processName;
            }
            return cmdline;
        } catch (Throwable unused4) {
        }
        return name;
    }

    /**
     * Resolves a stable device id. It reads the encrypted value from ComplianceStore and decrypts
     * it with CipherUtils and cipherKey; if that is missing or unreadable, it generates the MD5 of
     * a random UUID. New ids are written back encrypted. Not synchronized: concurrent first calls
     * may each resolve an id.
     */
    public static String getDeviceId(Context context) {
        String encrypted = "";
        if (TextUtils.isEmpty(deviceId)) {
            String id = "";
            try {
                String stored = ComplianceStore.getInstance(context).cfgPrefs.getString("", "");
                if (!TextUtils.isEmpty(stored)) {
                    try {
                        // Flag 10 is URL_SAFE | NO_WRAP, the same flags used when writing, so
                        // stored values round-trip.
                        stored = new String(CipherUtils.decrypt(ComplianceStore.cipherKey, Base64.decode(stored, 10), true), "UTF-8");
                    } catch (Throwable unused) {
                        stored = "";
                    }
                }
                if (!TextUtils.isEmpty(stored)) {
                    id = stored;
                }
            } catch (Throwable unused2) {
            }
            boolean generated;
            if (TextUtils.isEmpty(id)) {
                id = "" + Md5Utils.md5(UUID.randomUUID().toString());
                generated = true;
            } else {
                generated = false;
            }
            // 新生成的 ID 或存储中已无有效值时，加密后写回
            boolean needsSave = true;
            // A stored id is read again: when the id came from storage and the store still holds a
            // readable value, the write-back is skipped.
            if (!generated) {
                String storedId = "";
                try {
                    String stored2 = ComplianceStore.getInstance(context).cfgPrefs.getString("", "");
                    if (!TextUtils.isEmpty(stored2)) {
                        try {
                            stored2 = new String(CipherUtils.decrypt(ComplianceStore.cipherKey, Base64.decode(stored2, 10), true), "UTF-8");
                        } catch (Throwable unused3) {
                            stored2 = "";
                        }
                    }
                    if (TextUtils.isEmpty(stored2)) {
                        stored2 = "";
                    }
                    storedId = stored2;
                } catch (Throwable unused4) {
                }
                if (!TextUtils.isEmpty(storedId)) {
                    needsSave = false;
                }
            }
            if (needsSave) {
                ComplianceStore instance = ComplianceStore.getInstance(context);
                String idToSave = id;
                boolean encodeFailed = false;
                if (!TextUtils.isEmpty(idToSave)) {
                    try {
                        encrypted = new String(Base64.encode(CipherUtils.encrypt(ComplianceStore.cipherKey, idToSave.getBytes("UTF-8"), true), 10), "UTF-8");
                    } catch (Throwable unused5) {
                        encodeFailed = true;
                    }
                }
                // If encryption threw, nothing is written, but the id is still cached in memory
                // for this process; commit() writes synchronously.
                if (!encodeFailed) {
                    instance.cfgEditor.putString("", encrypted);
                    instance.cfgEditor.commit();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    /**
     * Masks a value for display, keeping its first two and last two characters. For keys with the
     * "local_c_mc_net_" prefix, the Base64 value is first shown as uppercase colon-separated hex:
     * bytes {0x0a, 0xff} give "0A:FF". Empty input or any error gives "0".
     */
    public static String maskValue(String key, String value) {
        try {
            String zero = "0";
            if (TextUtils.isEmpty(value)) {
                return zero;
            }
            if (key.startsWith("local_c_mc_net_")) {
                byte[] bytes = Base64.decode(value, Base64.DEFAULT);
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < bytes.length; index++) {
                    if (index != 0) {
                        sb.append(':');
                    }
                    // The & 255 stops negative bytes from producing sign-extended hex; a single
                    // digit is zero-padded, so 0x0a becomes "0a".
                    String hexString = Integer.toHexString(bytes[index] & 255);
                    if (hexString.length() == 1) {
                        hexString = zero + hexString;
                    }
                    sb.append(hexString);
                }
                value = sb.toString().toUpperCase();
            }
            char[] charArray = value.toCharArray();
            if (charArray == null || charArray.length == 0) {
                return zero;
            }
            int length = charArray.length;
            StringBuilder masked = new StringBuilder();
            // 仅保留首尾各两位，其余以 * 遮盖（网卡地址保留分隔符）
            for (int index = 0; index < length; index++) {
                char c;
                // For the exact key "local_c_mc_net_", inner colons are kept: "0A:1B:2C" becomes
                // "0A:**:2C", while for other keys it becomes "0A****2C". Values of four chars or
                // fewer come back unchanged.
                if (index == 0 || index == 1 || index == length - 1 || index == length - 2) {
                    c = charArray[index];
                } else if ("local_c_mc_net_".equals(key) || "".equals(key)) {
                    c = charArray[index];
                    if (c != ':') {
                        masked.append("*");
                        continue;
                    }
                } else {
                    masked.append("*");
                    continue;
                }
                masked.append(c);
            }
            return masked.toString();
        } catch (Throwable unused) {
            return "0";
        }
    }

    /**
     * Clears the calling thread's traffic-stats tag; errors are ignored.
     */
    public static void clearTrafficTag() {
        try {
            TrafficStats.clearThreadStatsTag();
        } catch (Throwable unused) {
        }
    }

    /**
     * Gives each registered handler its own clone of the bundle, so a handler's changes are not
     * seen by the others. A handler that throws is skipped and the rest still run.
     */
    public static void dispatchToHandlers(Bundle bundle) {
        Map<Integer, BundleHandler> map = HandlerRegistry.handlers;
        if (map != null) {
            try {
                for (Integer num : map.keySet()) {
                    int intValue = num.intValue();
                    Bundle bundleCopy = (Bundle) bundle.clone();
                    try {
                        Map<Integer, BundleHandler> handlers = HandlerRegistry.handlers;
                        if (handlers == null) {
                            new Bundle().putInt("bundle_key_error_code", -200);
                            continue;
                        }
                        BundleHandler handler = handlers.get(intValue);
                        if (handler == null) {
                            new Bundle().putInt("bundle_key_error_code", -202);
                            continue;
                        }
                        handler.handle(bundleCopy);
                    } catch (Throwable unused) {
                    }
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Returns the cached third-party id. On a miss it reads "third_d" from the
     * "haotian_xclient_prv_c_s" multi-process preferences obtained through F, decrypts it with
     * PCMH.localDecrypt and caches it. A null context or an empty stored value returns without
     * caching, so the next call tries again.
     */
    public static String getThirdPartyId(Context context) {
        String str = "";
        try {
            if (!TextUtils.isEmpty(thirdPartyId)) {
                return thirdPartyId;
            }
            if (context == null) {
                return thirdPartyId;
            }
            String stored = F.getInstance().getCustomMutiProcessSharedPreferences(context, "haotian_xclient_prv_c_s").getString("third_d", str);
            if (TextUtils.isEmpty(stored)) {
                return str;
            }
            thirdPartyId = PCMH.localDecrypt(stored);
        } catch (Throwable unused) {
        }
        return thirdPartyId;
    }

    /**
     * Returns the deviceId from the privacy control config when it is set, and the first time also
     * posts a ThirdPartyWriter with that id. When it is not set, it falls back to getThirdPartyId.
     */
    public static String getPrivacyConfig(Context context) {
        String configDeviceId = PrvControlManager.getInstance().getPrivacyControlConfig().deviceId;
        if (TextUtils.isEmpty(configDeviceId)) {
            return getThirdPartyId(context);
        }
        if (context != null && !thirdPartySyncPosted) {
            thirdPartySyncPosted = true;
            BackgroundHandlerThread.getHandler().post(new ThirdPartyWriter(context, configDeviceId));
        }
        return configDeviceId;
    }

    /**
     * On API 23+, the active network counts only with a Wi-Fi, cellular or Ethernet transport, so
     * a network with only other transports gives false. Earlier versions use
     * NetworkInfo.isConnected. Any error, such as a missing service, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT >= 23) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork == null) {
                    return false;
                }
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    available = true;
                }
                return available;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                available = true;
            }
            return available;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Cached after the first non-empty lookup; a failed lookup leaves the field empty, so the next
     * call tries again.
     */
    public static String XMgetVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Throwable unused) {
        }
        return versionName;
    }

    // 按长度返回 16 位或 24 位密钥
    public static synchronized byte[] getKeyBytes(int i) {
        // Lengths 16 and 24 return the key16 and key24 caches, reassigned whenever the cache is
        // null or has the wrong length; any other length gets a new zero-length array.
        if (i != 16) {
            byte[] bArr = new byte[0];
            if (i != 24) {
                return bArr;
            } else if (key24 == null || key24.length != 24) {
                key24 = bArr;
            }
            return key24;
        }
        if (key16 == null || key16.length != 16) {
            key16 = Base64.decode(new byte[0], 0);
        }
        return key16;
    }

    /**
     * Null context gives false. In mode 1 a cached state (1 or 2) is returned directly; otherwise
     * the stored flag and a marker entry under the .tmp_haotian_compliance_st directory decide,
     * and file errors count as compliant. When the flag is set, the marker is absent and the mode
     * is 1, the mode is saved as 0 and the result is compliant. Only mode 1 caches the outcome;
     * other modes recompute on every call.
     */
    public static boolean isCompliantState(Context context) {
        boolean compliant;
        boolean cachedCompliant = false;
        if (context == null) {
            return false;
        }
        int mode = ComplianceMode.getMode(context);
        if (mode == 1 && complianceState != -1) {
            if (complianceState == 1) {
                cachedCompliant = true;
            }
            return cachedCompliant;
        }
        boolean storedFlag = ComplianceStore.getInstance(context).cfgPrefs.getBoolean("", false);
        try {
            File file = new File(context.getFilesDir(), ".tmp_haotian_compliance_st");
            if (!file.exists()) {
                file.mkdir();
            }
            compliant = new File(file, "").exists();
        } catch (Throwable unused) {
            compliant = true;
        }
        if (storedFlag && !compliant && mode == 1) {
            ComplianceMode.saveMode(context, "", 0);
            compliant = true;
        }
        if (mode == 1) {
            if (compliant) {
                complianceState = 1;
            } else {
                complianceState = 2;
            }
        }
        return compliant;
    }

    /**
     * Returns the first key only when PCMH.getKeys returns exactly two; null or any other count
     * gives "".
     */
    public static String getKeyId(Context context) {
        String[] keys = PCMH.getKeys(context);
        return keys == null ? "" : keys.length == 2 ? keys[0] : "";
    }
}
