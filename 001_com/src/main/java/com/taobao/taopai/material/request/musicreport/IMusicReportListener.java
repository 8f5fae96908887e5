package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Answer of a music report.
 */
public interface IMusicReportListener extends IRequestFailListener {

    void onSuccess();
}
