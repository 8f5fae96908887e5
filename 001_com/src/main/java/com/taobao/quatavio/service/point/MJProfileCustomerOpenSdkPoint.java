/*
 * Supplies user profiles to the message SDK's profile open point. requestProfile joins the target
 * ids of the given params into one comma-separated string, runs a synchronous batch user-info
 * query, and turns the returned models into Profiles through ConversationUserInfoParser, matching
 * each model back to its param by id. One business object is held at a time, and each call
 * destroys the previous one first. The callback receives onData or onError and then onComplete,
 * all on the calling thread before the method returns.
 */
package com.taobao.quatavio.service.point;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.quatavio.service.busness.MtopBatchQueryUserInfoBusiness;
import com.taobao.quatavio.service.busness.MtopBatchQueryUserInfoBusinessListener;
import com.taobao.quatavio.service.busness.MtopTaobaoTaojieBatchQueryUserInfoResponse;
import com.taobao.quatavio.service.busness.MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class MJProfileCustomerOpenSdkPoint implements IProfileCustomerOpenSdkPoint{
    private UserContext userContext;
    private MtopBatchQueryUserInfoBusiness business;
    @Override
    public ProfileFilter getCustomProfileAttributes() {
        // Returns a filter whose biz type list holds these five strings.
        ProfileFilter filter = new ProfileFilter();
        ArrayList<String> bizTypes = new ArrayList<>();
        bizTypes.add("10211");
        bizTypes.add("211");
        bizTypes.add("212");
        bizTypes.add("213");
        bizTypes.add("-1");
        filter.setBizTypes(bizTypes);
        return filter;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        // The context is stored but is not used by the other methods.
        this.userContext = userContext;
    }

    @Override
    public long getProfileRole() {
        return 0;
    }

    @Override
    public boolean requestProfile(List<ProfileParam> list, final DataCallback<List<Profile>> dataCallback) {
        // A null or empty list returns false and never touches the callback.
        if(list != null && list.size() != 0){
            Map<String,ProfileParam> paramMap = new HashMap<>();
            StringBuilder userIds = new StringBuilder();
            for(ProfileParam param : list){
                // Null params and params without a target are skipped; if all are skipped, the
                // query runs with an empty id string.
                if (param != null && param.getTarget() != null) {
                    Target target = param.getTarget();
                    // A comma goes in only before the second and later ids, so targets "a" and "b"
                    // give "a,b". A duplicate id appears twice in the string, while the map keeps
                    // the last param for it.
                    if (!TextUtils.isEmpty(userIds)) {
                        userIds.append(",");
                    }
                    paramMap.put(target.getTargetId(),param);
                    userIds.append(target.getTargetId());
                }
            }
            if (this.business != null) {
                this.business.destroy();
                this.business = null;
            }

            this.business = new MtopBatchQueryUserInfoBusiness();
            // Blocks the calling thread until the query returns.
            MtopResponse response = this.business.synQueryUserInfos(userIds.toString());
            MtopTaobaoTaojieBatchQueryUserInfoResponse taoBaoTaoJieBatchQueryUserInfoResponse = (MtopTaobaoTaojieBatchQueryUserInfoResponse)MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoTaojieBatchQueryUserInfoResponse.class);
            List<MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel> models = MtopBatchQueryUserInfoBusinessListener.getModelList(taoBaoTaoJieBatchQueryUserInfoResponse);
            // A null or empty model list reports the response's return code and message as the
            // error.
            if(models != null && models.size() > 0){
                dataCallback.onData(ConversationUserInfoParser.parserList(models, paramMap));
            } else {
                dataCallback.onError(response.getRetCode(),response.getRetMsg(),null);
            }
            dataCallback.onComplete();
            return true;
        }else {
            return false;
        }
    }
}
