/*
 * Before each data handling pass, runs the incoming message list through
 * ChannelCompatHelper.compatConvert and hands back that same list object; the other hook callbacks
 * do no work.
 */
package com.taobao.message.ui.launcher.provider;

import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;

import java.util.List;

public class MsgCompatConvertFeatureProviderHook implements IDataProviderHook {
    @Override
    public List hookBeforeDataHandle(List pipelineMessageList, CallContext callContext) {
        ChannelCompatHelper.compatConvert(pipelineMessageList);
        return pipelineMessageList;
    }

    @Override
    public List hookAfterDataHandle(ListDataProvider dataProvider) {
        // Supplies no post-handling list, only null.
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
