package com.taobao.taopai.business.music2.request.url;

import java.io.Serializable;

/**
 * The answer of the music url request.
 */
public class MusicUrlModel implements Serializable {
    public String url;
}
