/* Stand-in for the video SDK's material center (com.taobao.taopai.material): the material server is not rebuilt; reports are kept. See README. */
package com.taobao.taopai.material;

import android.content.Context;

import com.taobao.taopai.material.request.musicreport.MusicReportParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry to the material server (music, filters, stickers). {@link #init} names the business
 * line (and scene) that requests are made for. Music reports are kept in order, so that a test
 * can read them with {@link #reported()}.
 */
public class MaterialCenter {

    private static Context sContext;
    private static String sBizLine;
    private static String sBizScene;

    private static final List<MusicReportParams> REPORTED = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String bizLine) {
        init(context, bizLine, null);
    }

    public static void init(Context context, String bizLine, String bizScene) {
        sContext = context == null ? null : context.getApplicationContext();
        sBizLine = bizLine;
        sBizScene = bizScene;
    }

    public static String getBizLine() {
        return sBizLine;
    }

    public static String getBizScene() {
        return sBizScene;
    }

    /** Reports what was done with a music (listened, downloaded, merged, published). */
    public void reportMusic(MusicReportParams params) {
        if (params == null) {
            return;
        }
        if (params.getBizLine() == null) {
            params.setBizLine(sBizLine);
        }
        if (params.getBizScene() == null) {
            params.setBizScene(sBizScene);
        }
        REPORTED.add(params);
    }

    /** The music reports made so far, oldest first. */
    public static List<MusicReportParams> reported() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    /** Stops the pending material list request (none is kept here). */
    public void cancelMaterialList() {
    }

    /** Drops the listeners of pending requests (none is kept here). */
    public void clear() {
    }
}
