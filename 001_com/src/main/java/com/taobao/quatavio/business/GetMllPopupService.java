/*
 * Fetches the pop-ups for one mall and reduces the reply to a two-method callback. getMallPop
 * sends a GetMllPopupRequest through QueryUtils and expects a GetMallPopupResponse. onSuccess
 * receives the home-page and update pop-ups when at least one is present. onFail covers network
 * errors, failed responses, a missing or wrongly typed payload, and a model with neither pop-up. A
 * null callback is accepted, and then every outcome is dropped.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;

public class GetMllPopupService {


    public static void getMallPop(long mallId, final CallBack callBack) {

        GetMllPopupRequest getMllPopupRequest = new GetMllPopupRequest(mallId);

        // This is the datamanager CallBack, built with null, and not the nested CallBack interface
        // below, even though both share the name.
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getallpopup, getMllPopupRequest, new com.taobao.quatavio.business.datamanager.callback.CallBack(null) {

            @Override
            public void callBack(ResponseParameter responseParameter) {
                boolean isSuccess = false;
                // Walks the chain of responseParameter, its MtopBaseReturn, the data, the data's
                // type and the model; any null or a wrong type leaves isSuccess false.
                if (null != responseParameter && null != responseParameter.getMtopBaseReturn() && null != responseParameter.getMtopBaseReturn().getData() && responseParameter.getMtopBaseReturn().getData() instanceof GetMallPopupResponse && ((GetMallPopupResponse) responseParameter.getMtopBaseReturn().getData()).model != null) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    GetMallPopupResponseData getMallPopupResponseData = ((GetMallPopupResponse) responseParameter.getMtopBaseReturn().getData()).model;
                    // isSuccess is recomputed here. A model with both pop-ups null counts as
                    // failure, while a model with one null pop-up still succeeds and passes that
                    // pop-up to onSuccess as null.
                    if (getMallPopupResponseData.homePagePopup != null || getMallPopupResponseData.updatePopup != null) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                    if (isSuccess) {
                        if (null != callBack) {
                            callBack.onSuccess(getMallPopupResponseData.homePagePopup, getMallPopupResponseData.updatePopup);
                        }
                    }
                }

                // Both failure routes, the chain check and the empty model, end at this one
                // onFail, so each reply produces one callback.
                if (!isSuccess) {
                    if (null != callBack) {
                        callBack.onFail();
                    }
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                if (null != callBack) {
                    callBack.onFail();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                if (null != callBack) {
                    callBack.onFail();
                }
            }
        }, GetMallPopupResponse.class);
    }

    /**
     * onSuccess may receive one null argument, and onFail carries no reason.
     */
    public interface CallBack {
        void onSuccess(HomePagePopup homePagePopup, UpdatePopup updatePopup);

        void onFail();
    }

    public static class GetMllPopupRequest extends RequestParameter {
        public GetMllPopupRequest(long mallId) {
            this.mallId = mallId;
        }

        public long mallId;
    }


    public static class GetMallPopupResponse implements Serializable {
        public GetMallPopupResponseData model;
    }

    public static class GetMallPopupResponseData implements Serializable {
        public HomePagePopup homePagePopup;
        public UpdatePopup updatePopup;
    }

    public static class HomePagePopup implements Serializable {
        public String picUrl;
        public String title;
        public String description;
        public String buttonText;
        public String jumpLink;
        public long id;
        public int contentType;
    }

    public static class UpdatePopup implements Serializable {
        public String picUrl;
        public String description;
        public String jumpLink;
    }
}
