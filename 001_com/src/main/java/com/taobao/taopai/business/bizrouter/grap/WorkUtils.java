/*
 * Helpers for the graph router: reading asset text as UTF-8, listing workflow DSL files under
 * assets/dsl, and checking whether an activity is the one a URL resolves to inside its own
 * package.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Grab Graph 相关工具.
 *
 */
public class WorkUtils {
    /** workflow file name prefix. **/
    public static final String WORKFLOW_DSL_PREFIX = "workflow_graph" ;

    /** default workflow dir. */
    public static final String WORKFLOW_DSL_DIR_NAME = TPControllerGraph.WORKFLOW_DSL_DIR_NAME;

    /**read an asset file to string.*/
    @NonNull
    public static String getString(AssetManager assetManager, String fileName) throws IOException {
        // Closed in finally even when reading throws, because toString never closes what it reads.
        InputStream inputStream = assetManager.open(fileName);
        try {
            return toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**Return true if activity match activity name. */
    public static boolean isActivityMatchName(String url, Activity activity) {
        // Builds a VIEW intent for the URL, limited to this app's package, and asks the
        // PackageManager which activity would handle it. The match is by fully qualified class
        // name, and an unresolvable URL gives false.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);

        ResolveInfo info = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        return activity.getClass().getName().equals(info.activityInfo.name);
    }

    /**扫描已存在的workflow json文件.*/
    static public ArrayList<String> scanWorkflowJson(@NonNull Context ctx) {
        ArrayList<String> files = new ArrayList<>(8);
        String[]          array = null;

        try {
            // An IOException leaves array null, so an empty list is returned.
            array = ctx.getAssets().list(WORKFLOW_DSL_DIR_NAME);//参数为assets目录下子目录名称。
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == array) {
            return files;
        }

        for (String s : array) {
            // Keeps only names starting with workflow_graph, which includes the default DSL file.
            if (!TextUtils.isEmpty(s) && s.startsWith(WORKFLOW_DSL_PREFIX)) {
                files.add(s);
            }
        }

        return files;
    }

    /**read data to string from input stream.*/
    public static String toString(InputStream in) throws IOException {
        return toString(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**read data to string from reader.*/
    public static String toString(Reader in) throws IOException {
        StringWriter out = new StringWriter();
        char[] buffer = new char[4096];
        // Copies 4096-character chunks until read returns -1. A zero-length read simply loops
        // again.
        while (true) {
            int read;
            read = in.read(buffer);
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
        }
        return out.toString();
    }
}
