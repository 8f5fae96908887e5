/*
 * Loads a PopLayer config result from a local JSON test file, preferring external storage and
 * falling back to the app cache directory. The file's JSON becomes the "model" member of a wrapper
 * object, which is then parsed into a result marked successful. A missing file, empty text or a
 * parse error all yield null.
 */
package com.taobao.quatavio.poplayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.h5container.util.FileUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;

import java.io.File;

import org.json.JSONObject;

public class LocalTestData {
    
    public static PoplayerConfigsResult getLocalData() {
        String path = getLocalPath();

        File file = new File(path);
        try {
            if (file.exists()) {
                String result = FileUtil.getText(path);
                // An empty file is treated like a missing one and yields null.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject model = new JSONObject(result);
                    JSONObject top = new JSONObject();
                    // parseData is given the file content wrapped under a "model" key, not the raw
                    // file object.
                    top.put("model", model);
                    PoplayerConfigsResult localResult = new PoplayerConfigsResult();
                    localResult.setSuccess(true);
                    localResult.parseData(top);
                    return localResult;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地测试数据文件path
     */
    private static String getLocalPath() {

        File sdDir = null;
        Context context = CommonApplication.application;
        final boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // External storage is used only when it is mounted, write permission is granted and the
        // file exists there.
        if (sdCardExist && hasExternalStoragePermission(context)) {
            sdDir = new File(Environment.getExternalStorageDirectory(), "/quatavio/hongbaoyu.txt");
        }
        if (sdDir == null || !sdDir.exists()) {
            // The leading slash does not make the path absolute, because File(parent, child)
            // resolves the child under the parent. This path may not exist, and getLocalData
            // checks that.
            sdDir = new File(context.getCacheDir(), "/quatavio/hongbaoyu.txt");
        }

        return sdDir.getPath();
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");

        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
