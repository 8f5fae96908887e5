package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class HomePageService {
    /**
     * Answers of the home header request. The home page reads the whole answer
     * ({@link HomeHeaderGetResponseDataInfo}); older pages read only its search words as a
     * {@link HomeHeaderGetResponseData}. A caller overrides the forms it needs.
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
     * Requests the home header. On message 90666 carrying the answer, the callback gets it in both
     * forms; on any other message (90668: an error or an answer without data) it gets onFail().
     */
    public static  void getHomePageData(Context context, HomePageHeaderCallback callBack) {
        // The no-argument Handler binds to the calling thread's Looper, so call this from a thread
        // that has one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 90666 && msg.obj instanceof HomeHeaderGetResponseDataInfo) {
                    HomeHeaderGetResponseDataInfo info = (HomeHeaderGetResponseDataInfo) msg.obj;
                    callBack.onSuccess(info);
                    callBack.onSuccess(searchWords(info));
                } else {
                    callBack.onFail();
                }
            }
        };
        HomeHeaderGetBusiness homeHeaderGetBusiness = new HomeHeaderGetBusiness(handler, context);
        homeHeaderGetBusiness.getHomePageData();
    }

    /** The answer's search words in the older keyword-list form. */
    static HomeHeaderGetResponseData searchWords(HomeHeaderGetResponseDataInfo info) {
        HomeHeaderGetResponseData data = new HomeHeaderGetResponseData();
        List<HomeHeaderGetResponseData.KeyWordDTO> words = new ArrayList<>();
        if (info.search != null) {
            for (HomeHeaderGetResponseDataInfo.KeyWordDTO dto : info.search) {
                if (dto == null) {
                    continue;
                }
                HomeHeaderGetResponseData.KeyWordDTO word = new HomeHeaderGetResponseData.KeyWordDTO();
                word.word = dto.title;
                word.bus = dto.bus;
                words.add(word);
            }
        }
        data.data = words;
        data.success = true;
        return data;
    }
}
