/*
 * Finds the config JSON inside an unpacked material directory. It returns the absolute path of the
 * first direct child named material.json or config.json, in listFiles order. Otherwise it returns
 * an empty string.
 */
package com.taobao.taopai.material.request.materialres;

import android.text.TextUtils;

import java.io.File;

public class MaterialPathHelper {
    private static final String MAI_JSON_NAME = "material.json";
    private static final String ZIP_JSON_NAME = "config.json";


    public static String getJsonPath(String dirPath) {
        String result = "";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return result;
        }
        File[] files = dirFile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (TextUtils.equals(MAI_JSON_NAME, file.getName()) || TextUtils.equals(ZIP_JSON_NAME, file.getName())) {
                return file.getAbsolutePath();
            }
        }
        return result;
    }
}
