package com.alibaba.triver.center.channel;

import java.io.Serializable;
import java.util.List;

/** The body of the default (gateway) app-info answer: data.result holds the app models. */
public class AppInfoDefaultRequestClient {

    public static class DataDO implements Serializable {
        public ResultDO data;
    }

    public static class ResultDO implements Serializable {
        public List<TriverAppModel> result;
    }
}
