/*
 * Runs the pending-video query and reports its model string to the caller's Callback. A static
 * flag allows one request at a time: a call made while one is pending returns at once and never
 * calls back. The request is built with default settings on the "INNER" Mtop instance and sent
 * asynchronously. onFinished clears the flag, parses the bytes into the response class and chooses
 * onSuccess or onFailure.
 */
package com.taobao.quatavio.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class VideoChatData {

    public static transient volatile IpChange $ipChange;
    /**
     * True from the moment a request is sent until its onFinished runs.
     */
    private static boolean isQueryPendingVideo;

    public static void queryPendingVideo(final Callback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b5183de2", new Object[]{callback});
        } else if (!isQueryPendingVideo) {
            isQueryPendingVideo = true;
            MtopAlibabaMosCommunityVideoQueryPendingVideoRequest request = new MtopAlibabaMosCommunityVideoQueryPendingVideoRequest();
            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("732e17e0", new Object[]{this, mtopFinishEvent, o});
                        return;
                    }
                    // Cleared before parsing, so a response that fails to parse still lets the
                    // next call send a new request.
                    isQueryPendingVideo = false;
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    // Failed API results and parse errors are reported through onFailure.
                    if (mtopResponse.isApiSuccess()) {
                        try {
                            MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData reponse = (MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData) ((BaseOutDo) MtopConvert.convertJsonToOutputDO(mtopResponse.getBytedata(), MtopAlibabaMosCommunityVideoQueryPendingVideoResponse.class)).getData();
                            // A successful call with null data or an empty model invokes neither
                            // onSuccess nor onFailure.
                            if (reponse != null && !TextUtils.isEmpty(reponse.model) && callback != null) {
                                callback.onSuccess(reponse.model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                }
            }).asyncRequest();
        }
    }

    /**
     * A null callback is allowed, since each call site checks it, and results are then dropped.
     */
    public interface Callback {
        void onFailure();

        void onSuccess(String str);
    }
}
