/*
 * Serializable request parameters holding mid and an integer type, both set through the only
 * constructor.
 */
package com.taobao.taopai.business.music2.request.url;

import java.io.Serializable;

public class TPMusicUrlParams implements Serializable {
    public String mid;
    public int type = 0;

    public TPMusicUrlParams(String mid, int type) {
        this.mid = mid;
        this.type = type;
    }
}
