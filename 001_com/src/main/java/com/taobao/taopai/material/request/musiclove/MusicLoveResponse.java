package com.taobao.taopai.material.request.musiclove;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to a like: only its envelope (ret codes) counts.
 */
public class MusicLoveResponse extends BaseOutDo {

    public Object data;

    @Override
    public Object getData() {
        return data;
    }
}
