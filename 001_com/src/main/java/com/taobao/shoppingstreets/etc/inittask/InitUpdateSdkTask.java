/*
 * Configures and starts the update SDK: it fills a Config with the app's channel, group, name and
 * icon, asks for an automatic start delayed by 3000 ms with a prompt before install, and adds
 * screens where no update dialog may appear to the SDK's static blacklist. When the remote
 * STAFF_GREY_UPDATE switch is on, a one-shot timer later swaps the SDK's MTOP update source for
 * MJMtopUpdater through reflection.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ResultActivity;
import com.taobao.quatavio.activity.FirstActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.shoppingstreets.activity.NewScanActivity;
import com.taobao.shoppingstreets.activity.RealScanActivity;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.shoppingstreets.astore.buy.activity.MJOrderActivity;
import com.taobao.quatavio.etc.Constant;
import com.taobao.shoppingstreets.etc.MJUIConfirmImpl;
import com.taobao.quatavio.etc.update.MJMtopUpdater;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.view.SelectMallView;
import com.taobao.quatavio.view.WeexOrH5DialogActivity;
import com.taobao.shoppingstreets.wxapi.WXEntryActivity;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InitUpdateSdkTask extends TaggedTask {

    public final static String TAG = "InitUpdateSdkTask";

    public InitUpdateSdkTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        init(pApplication);
    }


    private void init(Application application) {
        final Config config = new Config(application);
        config.ttid = Constant.TTID;
        config.group = "miaojie-android";
        config.appName = "喵街";
        config.logoResourceId = R.mipmap.mj_ic_launcher;

        config.foregroundRequest = true;
        config.popDialogBeforeInstall = true;
        config.autoStart = true;
        //3秒后启动
        config.delayedStartTime = 3000;
        config.uiConfirmClass = MJUIConfirmImpl.class;

        // 不弹出更新对话框的页面
        List<String> dialogList = Config.blackDialogActivity;
        // Entries are fully qualified class names; when the static list is null nothing is added.
        if (dialogList != null) {
            dialogList.add(FirstActivity.class.getName());
            dialogList.add(WelcomeActivity.class.getName());

            dialogList.add(RealScanActivity.class.getName());
            dialogList.add(HuoYanActivity.class.getName());
            dialogList.add(UserLoginActivity.class.getName());

            dialogList.add(WXEntryActivity.class.getName());
            dialogList.add(WeexOrH5DialogActivity.class.getName());
            dialogList.add(ResultActivity.class.getName());
            dialogList.add(MJOrderActivity.class.getName());
            dialogList.add(NewScanActivity.class.getName());
            dialogList.add(SelectMallView.class.getName());
        }
        // With the default "1" the custom source is on unless the remote config returns another
        // value, e.g. "0" turns it off.
        boolean mtopOpen = "1".equals(OrangeConfigUtil.getConfig("STAFF_GREY_UPDATE", "1"));//是否开启员工专属升级
        // The replacement task is scheduled only after init has returned, and fires 1000 ms after
        // that.
        UpdateManager.getInstance().init(config, true);
        if (mtopOpen) {//取消sdk默认的服务端更新源，替换为自定义更新源
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Field updatersField;
                    try {
                        UpdateDataSource ds = UpdateDataSource.getInstance();

                        // Reads the private "updaters" map by reflection and overwrites its
                        // MTOP_SOURCE entry, so the default source for that key is replaced rather
                        // than joined; a missing field or wrong type throws, is printed, and
                        // leaves the default source in place.
                        updatersField = ds.getClass().getDeclaredField("updaters");
                        updatersField.setAccessible(true);
                        Map updaters = (Map) updatersField.get(ds);

                        MJMtopUpdater ireplace = new MJMtopUpdater(config.application, config.ttid, config.group, config.isOutApk);
                        // The new updater registers the data source as its listener before it goes
                        // into the map.
                        ireplace.registerDataListener(ds);

                        updaters.put(UpdateConstant.MTOP_SOURCE, ireplace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cancelling in finally ends the timer thread after this single run, on
                        // success or failure.
                        timer.cancel();
                    }
                }
            }, 1000L);
        }


    }
}
