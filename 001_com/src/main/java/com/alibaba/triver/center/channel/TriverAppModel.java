package com.alibaba.triver.center.channel;

import com.alibaba.ariver.resource.api.models.AppModel;

/** An app info as a channel answers it: the app model, and whether it was found or the error why not. */
public class TriverAppModel extends AppModel {
    public boolean success;
    public String errorCode;
    public String errorMsg;
}
