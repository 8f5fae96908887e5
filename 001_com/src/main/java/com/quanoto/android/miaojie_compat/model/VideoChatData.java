/*
 * Runs the pending video channel query over MTOP and reports the outcome through Callback. A
 * static flag allows one query at a time: a call made while it is set returns at once with no
 * callback. The flag is cleared when the finish listener runs. On API success the byte data is
 * converted to the response class, and a non-empty model goes to onSuccess. Empty data, a
 * conversion error or a failed request each go to onFailure.
 */
package com.quanoto.android.miaojie_compat.model;

import android.text.TextUtils;

import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.MtopConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class VideoChatData {

    /**
     * Set before the request is built and cleared only in onFinished, before the response is
     * examined, so it stays set until the listener fires.
     */
    private static boolean isQueryPendingVideo = false;

    public static void queryPendingVideo(final Callback callback) {
        if (isQueryPendingVideo) {
            return;
        }
        isQueryPendingVideo = true;
        MtopAlibabaMosCommunityVideoQueryPendingVideoRequest request = new MtopAlibabaMosCommunityVideoQueryPendingVideoRequest();
        // Uses the "INNER" Mtop instance for the application and the runtime's TTID; the listener
        // is attached before asyncRequest sends the request.
        Mtop
                .instance("INNER", IntimeRuntime.getApplication())
                .build(request, IntimeRuntime.getMjTTID())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        isQueryPendingVideo = false;
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                BaseOutDo channelResponse = (BaseOutDo) MtopConvert
                                        .convertJsonToOutputDO(response.getBytedata(), MtopAlibabaMosCommunityVideoQueryPendingVideoResponse.class);
                                MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData responseData =
                                        (MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData) channelResponse.getData();
                                // callback may be null; the query still runs, and only the flag is
                                // updated.
                                if (responseData == null || TextUtils.isEmpty(responseData.model)) {
                                    // no data.
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(responseData.model);
                                    }
                                }
                            } catch (Exception e) {
                                // parse data error.
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } else {
                            // request failure.
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                }).asyncRequest();
    }

    public interface Callback {
        void onSuccess(String videoChannel);
        void onFailure();
    }
}
