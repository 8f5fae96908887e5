/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel;

import android.content.Context;

import com.alibaba.emas.publish.channel.mtop.PublishMtopResponse;
import com.alibaba.emas.publish.channel.mtop.PublishMtopService;
import com.alibaba.emas.publish.channel.ut.PublishUtService;

import java.util.List;
import java.util.Map;

/** The channel the publish SDK queries through. */
public class ChannelServiceImpl {
    protected Context mContext;
    protected String mAppKey;
    protected String mSecret;
    protected String mTtid;
    protected String mGroup;
    protected boolean mIsOutApk;
    protected PublishMtopService mMtopService;
    protected PublishUtService mUtService;
    protected Boolean mSendDuplicate;

    public ChannelServiceImpl(Context context, String appKey, String secret, PublishMtopService mtopService,
                              PublishUtService utService, Boolean sendDuplicate) {
        mContext = context;
        mAppKey = appKey;
        mSecret = secret;
        mMtopService = mtopService;
        mUtService = utService;
        mSendDuplicate = sendDuplicate;
    }

    /** No server is reached: no response (null). */
    public PublishMtopResponse sendActiveMtop(String apiName, String appVersion, List<String> bizTypes,
                                              Map<String, String> versions, Map<String, String> args) throws Exception {
        return null;
    }
}
