package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HomePageService {
    public interface HomePageHeaderCallback {
        void onSuccess(HomeHeaderGetResponseData data);
    }

    /**
     * The callback runs only when the handler gets message code 90666 carrying a
     * HomeHeaderGetResponseData. Any other message or payload is dropped, so the callback may
     * never run.
     */
    public static  void getHomePageData(Context context, HomePageHeaderCallback callBack) {
        // The no-argument Handler binds to the calling thread's Looper, so call this from a thread
        // that has one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 90666:
                        if (msg.obj != null  && msg.obj instanceof HomeHeaderGetResponseData) {
                            HomeHeaderGetResponseData businessData = (HomeHeaderGetResponseData) msg.obj;
                            callBack.onSuccess(businessData);
                        }
                        break;
                }
            }
        };
        HomeHeaderGetBusiness homeHeaderGetBusiness = new HomeHeaderGetBusiness(handler, context);
        homeHeaderGetBusiness.getHomePageData();
    }
}
