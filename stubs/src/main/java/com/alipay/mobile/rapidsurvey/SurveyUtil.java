/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/** The survey SDK's helpers: the host's data, sizes of the screen's bars, urls, encryption. */
public class SurveyUtil {

    /** The resources the survey views use: the host app's. */
    public static Resources getBundleResource() {
        return ColumbusService.getInstance().getContext().getResources();
    }

    public static int getStatusBarHeight(Activity activity) {
        return dimen(activity, "status_bar_height");
    }

    /** The navigation bar's height, 0 when the device has none. */
    public static int getNavigationHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    private static int dimen(Activity activity, String name) {
        if (activity == null) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static AppDataProvider provider() {
        return ColumbusService.getInstance().getAppDataProvider();
    }

    public static String getProductId() {
        AppDataProvider p = provider();
        return p == null ? null : p.getProductId();
    }

    public static String getProductVersion() {
        AppDataProvider p = provider();
        return p == null ? null : p.getProductVersion();
    }

    public static String getUtdid() {
        AppDataProvider p = provider();
        return p == null ? null : p.getUtdid();
    }

    /** The SDK's own public key: none comes with the stand-in, so device info is sent only with a configured key. */
    public static String getRsaKey() {
        return "";
    }

    /** RSA (PKCS#1) encryption with a Base64 X.509 public key; Base64 of the result. */
    public static String encrypt(String content, String publicKey) throws Exception {
        if (TextUtils.isEmpty(publicKey)) {
            throw new IllegalArgumentException("no public key");
        }
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PublicKey key = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** The url with the parameters added to its query (null/empty ones left out). */
    public static String addExternalQuerys(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
