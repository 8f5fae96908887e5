package com.taobao.taopai.business.request.upload;

import java.io.Serializable;
import java.util.List;

/**
 * The upload tasks of the user: each one as the task list shows it.
 */
public class UploadTaskModel implements Serializable {

    public List<UploadTaskBean> model;

    public static class UploadTaskBean implements Serializable {
        public String taskKey;
        public String localVideoPath;
        public String coverImg;
        public String duration;
        public String width;
        public String height;
        public String title;
        public String pushStatusDesc;
        public String statusDesc;
        public String videoType;
    }
}
