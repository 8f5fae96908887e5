/* Stand-in for the video SDK's material center (com.taobao.taopai.material): the material server is not rebuilt; reports are kept. See README. */
package com.taobao.taopai.material;

import android.content.Context;

import com.taobao.taopai.material.listener.IRequestFailListener;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.material.request.materialres.MaterialResBusiness;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicreport.MusicReportParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai2.material.MaterialDataServer;
import com.taobao.taopai2.material.res.MusicResource;

import io.reactivex.Observable;

import mtopsdk.mtop.util.ErrorConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry to the material server (music, filters, stickers). {@link #init} names the business
 * line (and scene) that requests are made for. Music reports are kept in order, so that a test
 * can read them with {@link #reported()}. The server's answers are not rebuilt: every music
 * request (categories, lists, search, likes, addresses) fails with the gateway's network error,
 * the failure its listeners already handle. Material packages (getMaterialRes) and music files
 * (getMusicRes) go through the app's own material requests, answered by the gateway stand-in.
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

    private static void answerNetworkError(IRequestFailListener listener) {
        if (listener != null) {
            listener.onFail(ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
        }
    }

    public void getMusicTypeList(MusicTypeListParams params, IMusicTypeListListener listener) {
        answerNetworkError(listener);
    }

    public void getMusicList(MusicListParams params, IMusicListListener listener) {
        answerNetworkError(listener);
    }

    public void searchMusic(MusicListParams params, IMusicListListener listener) {
        answerNetworkError(listener);
    }

    public void getMusicLoveList(MusicLoveListParams params, IMusicLoveListListener listener) {
        answerNetworkError(listener);
    }

    public void loveMusic(MusicLoveParams params, IMusicLoveListener listener) {
        answerNetworkError(listener);
    }

    public void unLoveMusic(MusicUnLoveParams params, IMusicUnLoveListener listener) {
        answerNetworkError(listener);
    }

    public void getMusicInfo(MusicUrlParams params, IMusicUrlListener listener) {
        answerNetworkError(listener);
    }

    /** Makes a material (filter, sticker) ready on the device: its description, then its package. */
    public void getMaterialRes(MaterialDetailParams params, IMaterialResListener listener) {
        new MaterialResBusiness().request(params, listener);
    }

    /** Makes a music ready on the device, for the business line and scene set with init. */
    public Observable<MusicResource> getMusicRes(String musicId, int vendorType) {
        return MaterialDataServer.newInstance(sBizLine, sBizScene).getMusicRes(musicId, vendorType);
    }
}
