package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to a music address request: the music with its addresses.
 */
public class MusicUrlResponse extends BaseOutDo {

    public MusicItemBean data;

    @Override
    public MusicItemBean getData() {
        return data;
    }
}
