package com.alibaba.android.halo.base.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads page templates kept in the app's assets. */
public final class AssetsUtil {
    private AssetsUtil() {
    }

    /** The text of the asset (UTF-8); null when it cannot be read. */
    public static String getTemplate(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            android.util.Log.e("AssetsUtil", "cannot read asset " + fileName);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closed anyway
                }
            }
        }
    }

    /** The asset as a JSON object; null when it cannot be read or parsed. */
    public static JSONObject getTemplateToJson(Context context, String fileName) {
        String text = getTemplate(context, fileName);
        if (text == null) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
