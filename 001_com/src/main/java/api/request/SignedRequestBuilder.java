/*
 * Builds the header map for signed API requests. It assembles a fixed-width User-Agent and a set
 * of app and device fields, then computes an MD5 signature over those fields merged with the
 * request parameters in sorted key order. It adds a query-string blob of account, network and
 * device details plus a cookie id. Device ids are read under a lock on DeviceKit, and the
 * AppConfigUtil singleton is created on demand under its class lock before channel names are read.
 * The signature covers only the fields present before sign is added, so ymt-pars, hostAppId and
 * cookieid are sent but not signed.
 */
package api.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.context.AppContextHolder2;
import app.network.BaseRequestBuilder;

import com.dradator.shopcore.manager.AccountManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.utils.AppConfigUtil;
import com.dradator.shopcore.utils.AppInfoUtil;
import com.dradator.shopcore.utils.AppLabelUtil;
import com.dradator.shopcore.utils.DeviceKit;
import com.dradator.shopcore.utils.MD5Util;
import com.dradator.shopcore.utils.StringTable;
import com.dradator.shopcore.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignedRequestBuilder extends BaseRequestBuilder<SignedRequestBuilder> {
    @Override
    public final HashMap buildHeaders(TreeMap requestParams) {
        HashMap headers = new HashMap();
        String defaultChannel = null;
        String acceptVersion;
        // isEmpty(null) returns true, so this branch runs: accept-version becomes 1.0.0 and
        // User-Agent is set.
        if (TextUtils.isEmpty(null)) {
            acceptVersion = "1.0.0";
            Context context = AppContextHolder2.appContext;
            String platform = String.format("%-7s", "Android");
            // Android fills its 7-character field exactly, while an OS release of 13 becomes 13
            // plus four spaces, which later turns into 13====.
            String osVersion = String.format("%-6s", Build.VERSION.RELEASE);
            Object[] deviceArgs = new Object[1];
            synchronized (DeviceKit.class) {
                deviceArgs[0] = DeviceKit.getDeviceId(context);
            }
            // The %-64s format pads shorter ids with spaces to 64 characters but does not cut
            // longer ones, so the 101-character total holds only when every field fits.
            String deviceId = String.format("%-64s", deviceArgs);
            String appVersion = String.format("%-6s", AppInfoUtil.getVersionName(context));
            Object[] channelArgs = new Object[1];
            synchronized (AppConfigUtil.class) {
                if (AppConfigUtil.instance == null) {
                    AppConfigUtil.instance = new AppConfigUtil();
                }
            }
            // An empty channel name becomes null, and String.format writes that as the text null
            // padded to 16 characters.
            channelArgs[0] = TextUtils.isEmpty(AppInfoUtil.getChannelName()) ? null : AppInfoUtil.getChannelName();
            // Fixed-width fields with spaces replaced by '='
            headers.put("User-Agent", ("01" + platform + osVersion + deviceId + appVersion + String.format("%-16s", channelArgs)).replace(" ", "="));
        } else {
            acceptVersion = null;
        }
        HashMap params = new HashMap();
        params.put("app-key", AppConfig.getAppKey());
        params.put("app-version", AppInfoUtil.getVersionName(AppContextHolder2.appContext));
        Context appContext = AppContextHolder2.appContext;
        synchronized (DeviceKit.class) {
            params.put("deviceid", DeviceKit.getDeviceId(appContext));
        }
        // The accept-version key is always signed, but its value joins the signature only when it
        // is non-null.
        params.put("accept-version", acceptVersion);
        // Subtracting -1 adds one, so a clock reading of 1000 ms gives the string 1001.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() - -1));
        String sign = "";
        // Keys are ordered by their String.valueOf text, and a null key compares equal to any
        // other key.
        TreeMap signParams = new TreeMap(new StringValueComparator());
        signParams.putAll(params);
        // Request parameters are added second, so a request key equal to a fixed key replaces that
        // value in the signature input, while the header keeps the fixed value.
        signParams.putAll(requestParams);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // MD5 over salt + sorted key/value pairs + salt
            byteArrayOutputStream.write(StringTable.table.getBytes("utf-8"));
            // Keys and values are joined with no separator, so app-key=K followed by deviceid=D
            // writes app-keyKdeviceidD.
            for (String key : (Set<String>) signParams.keySet()) {
                byteArrayOutputStream.write(key.getBytes("utf-8"));
                if (signParams.get(key) != null) {
                    // Values must be Strings; any other type throws ClassCastException, which is
                    // caught below and leaves sign empty.
                    byteArrayOutputStream.write(((String) signParams.get(key)).getBytes("utf-8"));
                }
            }
            byteArrayOutputStream.write(StringTable.table.getBytes("utf-8"));
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            sign = MD5Util.md5Hex(byteArray);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // If encoding or hashing failed, sign is still the empty string and is sent that way.
        params.put("sign", sign);
        HashMap extras = new HashMap();
        AccountManager accountManager = AccountManager.AccountManagerHolder.instance;
        // The accesstoken and userid fields are added only for an account holding a token, and a
        // missing AccessToken key gives an empty token.
        if (accountManager.hasAccessToken()) {
            String accessToken = "";
            if (accountManager.getAccountJsonObject() != null && accountManager.getAccountJsonObject().has("AccessToken")) {
                JSONObject accountJson = accountManager.getAccountJsonObject();
                if (accountJson != null) {
                    String token = accountJson.optString("AccessToken");
                    accessToken = token;
                    if (token == null) {
                        accessToken = "";
                    }
                }
            }
            extras.put("accesstoken", accessToken);
            String userId = "";
            JSONObject accountJson2 = accountManager.getAccountJsonObject();
            if (accountJson2 != null) {
                String id;
                try {
                    // getString throws when userId is absent, and the exception is rethrown
                    // unchecked, so buildHeaders fails instead of sending an empty id.
                    id = accountJson2.getString("userId");
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                userId = id;
                if (id == null) {
                    userId = "";
                }
            }
            extras.put("userid", userId);
        }
        extras.put("format", "json");
        extras.put("network", AppLabelUtil.getNetworkType(AppContextHolder2.appContext));
        extras.put("client", "android");
        extras.put("type", "buyer");
        synchronized (AppConfigUtil.class) {
            if (AppConfigUtil.instance == null) {
                AppConfigUtil.instance = new AppConfigUtil();
            }
        }
        if (!TextUtils.isEmpty(AppInfoUtil.getChannelName())) {
            defaultChannel = AppInfoUtil.getChannelName();
        }
        extras.put("channel", defaultChannel);
        extras.put("os", Build.VERSION.RELEASE);
        StringBuilder sb = new StringBuilder();
        Context appContext2 = AppContextHolder2.appContext;
        synchronized (DeviceKit.class) {
            sb.append(DeviceKit.getDeviceId(appContext2));
            sb.append(System.currentTimeMillis() - -1);
        }
        // The requestid is the device id followed by the current time plus one; the clock is read
        // again here, so this time can differ from timestamp.
        extras.put("requestid", sb.toString());
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        extras.put("machinename", model);
        extras.put("mchId", AppConfig.getCurrentMchId());
        // In SDK mode the host package name goes into ymt-pars and is also sent as its own header.
        if (AppConfig.IS_SDK == 1) {
            extras.put("hostAppId", AppContextHolder2.appContext.getPackageName());
        }
        // The extras are flattened into one query string and carried as a single header.
        params.put("ymt-pars", UrlUtils.buildQueryString(extras));
        if (AppConfig.IS_SDK == 1) {
            params.put("hostAppId", AppContextHolder2.appContext.getPackageName());
        }
        Context globalContext = AppContextHolder2.appContext;
        synchronized (DeviceKit.class) {
            params.put("cookieid", DeviceKit.getDeviceId(globalContext));
        }
        // The request parameters are not copied into the headers; only the fixed fields, sign,
        // ymt-pars and cookieid are.
        headers.putAll(params);
        return headers;
    }

    @Override
    public final TreeMap<String, String> normalizeParams(TreeMap<String, String> treeMap) {
        // Returns the same map with no filtering or encoding.
        return treeMap;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
