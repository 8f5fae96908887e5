/*
 * Exposes static readers for current and all-access-point signal strength, both delegating to the
 * superclass, and uploads the all-points reading when the user is near a known mall. uploadSignal
 * reads the signals first, then requires a login and a guider id, loads the mall list from
 * PersonalModel, reads the upload radius from remote config, and sends the JSON string for the
 * first mall found within range.
 */
package com.taobao.quatavio.signal;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.signal.business.UploadMobilePhoneSignalBusiness;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.util.List;

public class SignalHelper extends SignalInfo {

    public SignalHelper() {
    }

    /**
     * 获取当前信号强度
     */
    public static JSONObject mobGetCurrentNetRssi(Context context) {
        return getNetRssi(context);
    }

    /**
     * 获取当前所有接入点的信号强度
     */
    public static JSONObject mobGetAllNetRssi(Context context) {
        return getAllNetRssi(context);
    }

    public static void uploadSignal(Context context) {
        // Read before the checks, so it runs even when nothing is uploaded.
        JSONObject allPointNetRssi = SignalHelper.mobGetAllNetRssi(context);
        //上传信号的逻辑 1.当前登录 2.在配置的范围内 3.有当前商场信息
        if (UserLoginInfo.getInstance().isLogin() && !TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId())) {
            List<QueryMallsByCityResponse.MallBean> mallList = PersonalModel.getInstance().getMallsByCityFromAsset();
            if (mallList != null && mallList.size() > 0) {
                int range = 500;
                try {
                    // The config value is in meters; a missing or non-numeric value keeps the
                    // default 500.
                    range = Integer.parseInt(OrangeConfigUtil.getConfig("SIGNAL_UPLOAD_LOCATION_RANGE", "500"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (QueryMallsByCityResponse.MallBean mall : mallList) {
                    double distance = -1;
                    try {
                        // posY is passed first and posX second; an unparsable coordinate skips
                        // that mall.
                        distance = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(mall.getPosY()), Double.parseDouble(mall.getPosX()));
                    } catch (Exception e) {
                        continue;
                    }

                    // A negative distance is treated as no usable location and the mall is
                    // skipped.
                    if (distance < 0) {
                        continue;
                    }
                    //配置的是米，返回的是公里 0.5公里=500米
                    if (distance * 1000 < range) {
                        new UploadMobilePhoneSignalBusiness().saveMobilePhoneSignal(allPointNetRssi.toJSONString());
                        // Stops at the first mall in range, so one call uploads at most once.
                        break;
                    }
                }
            }
        }
    }

}
