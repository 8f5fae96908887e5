package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HomePageService {
    /**
     * Answers of the home header request. The home page reads the whole answer
     * ({@link HomeHeaderGetResponseDataInfo}); older pages override the keyword-list form, which
     * this service never calls. A caller overrides the forms it needs.
     */
    public interface HomePageHeaderCallback {
        default void onSuccess(HomeHeaderGetResponseDataInfo data) {
        }

        default void onSuccess(HomeHeaderGetResponseData data) {
        }

        default void onFail() {
        }
    }

    /**
     * onSuccess runs when the handler gets message code 90666 carrying a
     * HomeHeaderGetResponseDataInfo; onFail runs on any other message (90668: an error or an
     * answer without data; 39313: no network).
     */
    public static  void getHomePageData(Context context, HomePageHeaderCallback callBack) {
        // The no-argument Handler binds to the calling thread's Looper, so call this from a thread
        // that has one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 90666:
                        if (msg.obj != null  && msg.obj instanceof HomeHeaderGetResponseDataInfo) {
                            HomeHeaderGetResponseDataInfo businessData = (HomeHeaderGetResponseDataInfo) msg.obj;
                            callBack.onSuccess(businessData);
                        }
                        break;
                    default:
                        callBack.onFail();
                        break;
                }
            }
        };
        HomeHeaderGetBusiness homeHeaderGetBusiness = new HomeHeaderGetBusiness(handler, context);
        homeHeaderGetBusiness.getHomePageData();
    }
}
