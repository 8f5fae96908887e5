package com.taobao.quatavio.model;

import java.io.Serializable;

/**
 * Event for H5 reporting that a share platform button was tapped, with its shareType.
 */
public class ShareH5Event implements Serializable {
    public String action = "share_platform_btn_taped";
    public Data data = new Data();
    public class Data implements Serializable{
        public String shareType;
    }
}
