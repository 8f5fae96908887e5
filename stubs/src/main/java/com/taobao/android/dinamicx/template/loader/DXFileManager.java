/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Where unpacked templates live on disk and how their files are read.
 */
public class DXFileManager {

    private static final DXFileManager INSTANCE = new DXFileManager();

    protected DXFileManager() {
    }

    public static DXFileManager getInstance() {
        return INSTANCE;
    }

    /** The templates' folder under the app's files; null before the engine knows the app. */
    public String getFilePath() {
        Context context = DinamicXEngine.getApplicationContext();
        return context == null ? null : new File(context.getFilesDir(), "dinamicx").getAbsolutePath();
    }

    /** The bytes of the file at the path; null when it cannot be read. */
    public byte[] load(String cacheKey, DXRuntimeContext dxRuntimeContext) {
        if (cacheKey == null) {
            return null;
        }
        File file = new File(cacheKey);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** The JSON object in the file at the path; null when it cannot be read or parsed. */
    public JSONObject readJSONFile(String path, DXRuntimeContext dxRuntimeContext) {
        byte[] data = load(path, dxRuntimeContext);
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
