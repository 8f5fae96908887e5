package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.center.channel.RouterConfigModel;
import com.alibaba.triver.center.channel.TriverAppModel;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

/** A channel app infos are fetched through: its guard config, the request and the channel it is set to. */
public interface IAppInfoRequestClient {
    RouterConfigModel.GuardConfig getGuardConfig();

    CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params);

    void setRequestInfo(RouterConfigModel.ChannelModel channel);
}
