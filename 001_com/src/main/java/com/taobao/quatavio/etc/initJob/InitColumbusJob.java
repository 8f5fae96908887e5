/*
 * Startup job that sets up the Columbus service when ColumbusManager reports it open. It attaches
 * the application, supplies user, version, device and product ids through an AppDataProvider, and
 * supplies colors and drawables through a UIConfigResolver, then calls init. When Columbus is
 * closed, nothing runs and InitJobMap gets no entry.
 */
package com.taobao.quatavio.etc.initJob;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.manager.ColumbusManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.ut.device.UTDevice;

public class InitColumbusJob extends BaseInitJob {
    @Override
    public void doTask(String processName) {
        if(ColumbusManager.getInstance().isOpenColumbus()){
            initColumbus();
            InitJobMap.getInstance().put("InitColumbusJob", true);
        }
    }

    private void initColumbus(){
        ColumbusService instance = ColumbusService.getInstance();
        instance.attatchContext(CommonApplication.sApp);
        // The provider's user id, version and utdid are looked up on each call rather than
        // captured here.
        instance.setAppDataProvider(new AppDataProvider() {
            @Override
            public String getCurrentUserId() {
                return String.valueOf(PersonalModel.getInstance().getTbUserId());
            }

            @Override
            public String getProductVersion() {
                return CommonUtil.GetAllAppVersion(CommonApplication.sApp);
            }

            @Override
            public String getUtdid() {
                return UTDevice.getUtdid(CommonApplication.sApp);
            }

            @Override
            public String getAppkey() {
                // The appkey is a fixed string, not one read from ApiEnvEnum as in the other jobs.
                return "columbus_appkey";
            }

            @Override
            public String getProductId() {
                return "ANTUXSYS_QUATAVIO_ANDROID";
            }
        });
        instance.setUiConfigResolver(new UIConfigResolver() {
            @Override
            public int getColor(int id) {
                try {
                    // Only ids 202, 102 and 201 have colors: 202 is the new_red resource, 102 is
                    // opaque white and 201 is opaque dark gray 0xFF202020. Any other id, or a
                    // failed lookup, returns 0.
                    if(id == 202){
                        return CommonApplication.sApp.getResources().getColor(R.color.new_red);
                    }else if(id == 102){
                        return 0xFFFFFFFF;
                    }else if(id == 201){
                        return Color.parseColor("#202020");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public Drawable getDrawable(int id) {
                // Ids 300, 100 and 200 all map to the same intime_error drawable. Other ids, and a
                // failed resource lookup, return null.
                if(id == 300 || id == 100 || id == 200){
                    try {
                        return CommonApplication.sApp.getResources().getDrawable(R.drawable.intime_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public View getCustomInviteView(int id) {
                return null;
            }

            @Override
            public int getTabBarHeight(int id) {
                return 0;
            }

            @Override
            public String getText(int id) {
                return null;
            }
        });
        // init is called only after the context, data provider and UI resolver are set.
        instance.init();
    }

    @Override
    public String getName() {
        return "Job_Columbus";
    }

}
