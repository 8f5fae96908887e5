/*
 * Registers the app for update checks with the publish service under the biz name "main". It
 * passes the caller's version and callback plus two args: the CPU architecture and the same arg2
 * string that MJChannelServiceImpl sends. For example, isSeller() false with an active guider id
 * gives "false.true".
 */
package com.taobao.quatavio.etc.update;

import android.text.TextUtils;

import com.alibaba.emas.publish.EmasPublishCallback;
import com.alibaba.emas.publish.EmasPublishRequest;
import com.alibaba.emas.publish.EmasPublishService;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.utils.CpuArchUtils;

import java.util.HashMap;

public class MJUpdateAdapter extends UpdateAdapter {
    @Override
    public void registerEmasPublishApi(String currentVersion, EmasPublishCallback emasPublishCallback) {
        EmasPublishRequest request = new EmasPublishRequest();
        request.bizName = "main";
        request.currentVersion = currentVersion;
        request.callback = emasPublishCallback;
        request.args = new HashMap<>();
        request.args.put("cpuArch", String.valueOf(CpuArchUtils.getCpuArch()));
        // Keep this expression in step with the one in MJChannelServiceImpl, so that both update
        // paths report the same arg2.
        request.args.put("arg2", PersonalModel.getInstance().isSeller() + "." + (!TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) && !PersonalModel.getInstance().getNotIntimeGuider() ? "true" : "false"));
        EmasPublishService.getInstance().registEmasPublish(request);
    }
}
