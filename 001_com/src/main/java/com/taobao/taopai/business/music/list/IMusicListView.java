package com.taobao.taopai.business.music.list;

import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;

/**
 * A music list's view: one of loading, empty, error or content shows at a time; the error view
 * offers a retry; reaching the end asks for more; visible rows are reported while checked.
 */
public interface IMusicListView {

    void showContent();

    void showEmpty();

    void showLoading();

    void showError();

    void setErrorRetryListener(IMusicErrorRetryListener listener);

    void setScrollToBottomListener(IMusicScrollToBottomListener listener);

    void checkExposure();

    void cancelCheckExposure();
}
