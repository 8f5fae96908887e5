/*
 * A launcher task that sets up ColumbusService when ColumbusManager reports the feature open. It
 * attaches the application context, installs a provider for the user, version and device ids plus
 * fixed product identifiers, installs a resolver for colors and drawables, and then calls init.
 * init comes last, so the service starts with its context, provider and resolver already in place.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.manager.ColumbusManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class InitColumbusTask extends TaggedTask {

    public static final String TAG = "InitColumbusTask";

    public InitColumbusTask(String name) {
        super(name);
    }

    private void initColumbus() {
        ColumbusService columbusService = ColumbusService.getInstance();
        columbusService.attatchContext(CommonApplication.sApp);
        // Each provider method is evaluated when the service calls it, so the user id reflects
        // whoever is logged in at that moment.
        columbusService.setAppDataProvider(new AppDataProvider() {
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

            // The app key and the product id are fixed strings; nothing here reads them from the
            // environment or from GlobalVar.
            @Override
            public String getAppkey() {
                return "columbus_appkey";
            }

            @Override
            public String getProductId() {
                return "ANTUXSYS_QUATAVIO_ANDROID";
            }
        });
        columbusService.setUiConfigResolver(new UIConfigResolver() {
            @Override
            public int getColor(int type) {
                // Only three type codes map to colors. Any other code, or a resource read that
                // throws, falls through to return 0.
                try {
                    if (type == 202) {
                        return CommonApplication.sApp.getResources()
                                .getColor(R.color.new_red);
                    } else if (type == 102) {
                        return Color.WHITE;
                    } else if (type == 201) {
                        // A six-digit hex string carries no alpha, so parseColor returns it fully
                        // opaque.
                        return Color.parseColor("#202020");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public Drawable getDrawable(int type) {
                // The three type codes share one error drawable; any other code, or a lookup that
                // throws, returns null.
                if (type == 300 || type == 100 || type == 200) {
                    try {
                        return CommonApplication.sApp.getResources()
                                .getDrawable(R.drawable.intime_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // The invite view and the text return null for every type, and the tab bar height is 0
            // for every type.
            @Override
            public View getCustomInviteView(int type) {
                return null;
            }

            @Override
            public String getText(int type) {
                return null;
            }

            @Override
            public int getTabBarHeight(int type) {
                return 0;
            }
        });
        columbusService.init();
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // When the switch is off, nothing is attached or initialized on ColumbusService.
        if (ColumbusManager.getInstance().isOpenColumbus()) {
            initColumbus();
        }
    }

}
