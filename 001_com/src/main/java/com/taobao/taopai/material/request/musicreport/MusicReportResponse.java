package com.taobao.taopai.material.request.musicreport;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to a music report: only its envelope (ret codes) counts.
 */
public class MusicReportResponse extends BaseOutDo {

    public Object data;

    @Override
    public Object getData() {
        return data;
    }
}
