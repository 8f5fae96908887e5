/*
 * Asks the server, through the INNER Mtop instance, whether a video channel is waiting, and
 * reports the result to a Callback. queryPendingVideo builds the request, attaches a finish
 * listener and sends it asynchronously; the listener parses the reply and calls onSuccess with the
 * channel id or onFailure. A static flag stops a second query from starting while one is pending.
 */
package com.taobao.quatavio.live_call.model;

import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class VideoChatData {

    public interface Callback {
        void onSuccess(String channelId);

        void onFailure();
    }

    private static boolean isQueryPendingVideo = false;

    /**
     * While a query is pending, a new call returns at once and its callback is never invoked,
     * neither on success nor on failure.
     */
    public static void queryPendingVideo(final Callback callback) {

        if (isQueryPendingVideo) {
            return;
        }

        isQueryPendingVideo = true;

        MtopAlibabaMosCommunityVideoQueryPendingVideoRequest request = new MtopAlibabaMosCommunityVideoQueryPendingVideoRequest();
        MtopBuilder mtopBuilder = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                // Cleared before any parsing, so a callback that starts a new query from onSuccess
                // or onFailure is not blocked.
                isQueryPendingVideo = false;
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                if (mtopResponse.isApiSuccess()) {
                    try {
                        BaseOutDo outputDo = MtopConvert.convertJsonToOutputDO(mtopResponse.getBytedata(), MtopAlibabaMosCommunityVideoQueryPendingVideoResponse.class);
                        MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data = (MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData) outputDo.getData();
                        // A null payload or an empty model counts as failure, so onSuccess only
                        // ever receives a non-empty channel id.
                        if (data != null && !TextUtils.isEmpty(data.model)) {
                            if (callback != null) {
                                callback.onSuccess(data.model);
                            }
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    } catch (Exception e) {
                        // Conversion or cast errors end up here and are reported through onFailure.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }

            }
        });

        mtopBuilder.asyncRequest();


    }
}
