/*
 * Extends the publish channel service so that it builds the update-check request itself.
 * sendActiveMtop fills a PublishMtopRequest from device info, the channel part of mTtid, the
 * caller's arguments and an arg2 flag, picks the API name, and sends the request through the
 * service passed to the constructor. If the Mtop class cannot be loaded, the method returns null
 * instead.
 */
package com.taobao.quatavio.etc.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.emas.publish.channel.ChannelServiceImpl;
import com.alibaba.emas.publish.channel.mtop.PublishMtopRequest;
import com.alibaba.emas.publish.channel.mtop.PublishMtopResponse;
import com.alibaba.emas.publish.channel.mtop.PublishMtopService;
import com.alibaba.emas.publish.channel.ut.PublishUtService;
import com.taobao.quatavio.model.PersonalModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class MJChannelServiceImpl extends ChannelServiceImpl {

    private PublishMtopService mtopService;
    private Boolean hasMtop;
    private String outApkApiName = "mtop.alibaba.emas.publish.update.outer.get";

    public MJChannelServiceImpl(Context mContext, String appKey, String secret, PublishMtopService pService, PublishUtService pUtService, Boolean sendDuplicate) {
        super(mContext, appKey, secret, pService, pUtService, sendDuplicate);
        mtopService = pService;
    }

    @Override
    public PublishMtopResponse sendActiveMtop(String API_NAME, String appVersion, List<String> bizTypes, Map<String, String> versions, Map<String, String> args) throws Exception {
        PublishMtopRequest request = new PublishMtopRequest();
        request.brand = Build.MANUFACTURER;
        request.model = Build.MODEL;
        request.apiLevel = Build.VERSION.SDK_INT;
        request.identifier = mGroup;
        request.versions = versions;
        request.bizTypes = bizTypes;
        request.channel = getChannelNum();
        // A non-empty caller map is used as is, so the arg2 put below also writes into the
        // caller's map. A null or empty map is replaced by a new HashMap.
        if (args != null && args.size() > 0) {
            request.args = args;
        }
        if (request.args == null) {
            request.args = new HashMap<>();
        }
        // arg2 is "<isSeller>.<flag>", where the flag is true only for a non-empty guider id with
        // getNotIntimeGuider false. For example, isSeller() true and guider id "12" give
        // "true.true".
        request.args.put("arg2", PersonalModel.getInstance().isSeller() + "." + (!TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) && !PersonalModel.getInstance().getNotIntimeGuider() ? "true" : "false"));
        // An explicit API_NAME is applied after the out-APK name, so it wins when both are
        // present.
        if (mIsOutApk) {
            request.API_NAME = outApkApiName;
        }
        if (API_NAME != null) {
            request.API_NAME = API_NAME;
        }
        if (appVersion != null) {
            request.appVersion = appVersion;
        }
        return hasMtop() ? mtopService.invokePullApi(request, mContext, mTtid, mIsOutApk) : null;
    }


    /**
     * 从ttid中取出渠道号（"@"之前的部分）
     */
    private String getChannelNum() {
        // For mTtid "abc@android", the split gives ["abc","android"] and the method returns "abc".
        // With no "@", or with "abc@" whose trailing empty part is dropped, the length is 1 and
        // the result is "unKnown".
        try {
            if (mTtid != null) {
                String[] strings = mTtid.split("\\@");
                if (strings.length > 1) {
                    return strings[0];
                }
            }
        } catch (Exception e) {
        }

        return "unKnown";
    }

    private boolean hasMtop() {
        // The Boolean stays null until the first check and then caches the result. Catching
        // Throwable also covers the class-loading errors that a missing Mtop class raises.
        if (hasMtop == null) {
            try {
                Class.forName(Mtop.class.getName());
                hasMtop = true;
            } catch (Throwable e) {
                hasMtop = false;
            }
        }
        return hasMtop;
    }
}
