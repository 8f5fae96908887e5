/*
 * Gathers the responses of several text downloads and reports them once, ordered as in the URL
 * list. Each success is tagged with its URL's index, and when successes reach the URL count they
 * are sorted by index and passed on. Example: URLs a, b, c finishing c, a, b get indexes 2, 0, 1
 * and are reported as a, b, c. Failures are forwarded at once without advancing the count.
 */
package com.taobao.taopai.business.image.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener{



    public static interface MultipleTextListener{
        void onFail(String errorMessage);
        void onFinish(List<String> responses);
    }

    private List<String> mUrls;

    private MultipleTextListener mListener;

    private int mFinishCount;

    private List<TextSortBean> mTextSortBeans = new ArrayList<>();

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFail(String errorMessage) {
        mListener.onFail(errorMessage);
    }

    @Override
    public void onFinish(String url, String response) {
        TextSortBean textSortBean = new TextSortBean();
        textSortBean.text = response;
        textSortBean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(textSortBean);

        mFinishCount ++;

        if (mFinishCount == mUrls.size()){
            java.util.Collections.sort(mTextSortBeans);
            List<String> textSorted = new ArrayList<>();
            for (TextSortBean sortBean : mTextSortBeans){
                textSorted.add(sortBean.text);
            }
            mListener.onFinish(textSorted);
        }
    }

    public class TextSortBean implements Comparable<TextSortBean>{
        public int seq;
        public String text;

        @Override
        public int compareTo(@NonNull TextSortBean another) {
            // Orders ascending by URL index.
            return seq - another.seq;
        }
    }
}
