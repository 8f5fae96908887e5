/*
 * Checks whether the current store's IM busy switch is on and saves the result as the customer
 * online status in shared preferences. It calls synRequest directly, with no hand-off to another
 * thread, and sends the store id as the counter id. The saved status is true only when the reply
 * succeeds and its result field is true; a failed reply or a parse error saves false.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import com.taobao.shoppingstreets.conversation.parser.VvipLogoParser;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class GetOnlineStateBusiness extends MTopBusiness {

    public GetOnlineStateBusiness() {
        super(true, false, null);
    }

    private boolean isSuccess(MtopResponse response) {
        return null != response && !TextUtils.isEmpty(response.getRetCode()) && Objects.equals(response.getRetCode(), "SUCCESS");
    }

    public void getOnlineStatus() {
        // Skips the request, leaving the saved status unchanged, only when the store id is 0 and
        // the user is neither manager nor staff. A manager or staff user with store id 0 still
        // sends counter id "0".
        if (PersonalModel.getInstance().getStoreId() == 0 && !VvipLogoParser.isManagerOrStaff()) {
            return;
        }
        MtopResponse response = getOnlineStatus(String.valueOf(PersonalModel.getInstance().getStoreId()));
        boolean isSuccess = isSuccess(response);
        try {
            if (isSuccess && response != null && response.getDataJsonObject() != null) {
                JSONObject jsonObject = response.getDataJsonObject();
                //{"result":true}
                boolean result = jsonObject.getBoolean("result");
                if (result) {
                    SharePreferenceHelper.getInstance().saveCustomerOnlineStatus(true);
                } else {
                    SharePreferenceHelper.getInstance().saveCustomerOnlineStatus(false);
                }
            } else {
                SharePreferenceHelper.getInstance().saveCustomerOnlineStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SharePreferenceHelper.getInstance().saveCustomerOnlineStatus(false);
        }
    }

    private MtopResponse getOnlineStatus(String counterId) {
        GetOnlineStateRequest getOnlineStateRequest = new GetOnlineStateRequest();
        getOnlineStateRequest.setCounterId(counterId);
        return synRequest(getOnlineStateRequest);
    }

}
