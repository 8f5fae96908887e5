package com.taobao.quatavio.model;

import java.io.Serializable;

/**
 * Event for H5 with the share channel and its result under action "share_result".
 */
public class ShareResultH5Event implements Serializable {
    public String action = "share_result";
    public Data data = new Data();
    public class Data implements Serializable{
        public String channel;
        public int result;
    }
}
