package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.etc.GlobalVar;
import com.youku.arch.solid.Solid;
import com.youku.arch.solid.SolidConfig;
import com.youku.arch.solid.download.SystemDownloadImp;

import java.util.HashMap;

public class InitSoloadTask extends TaggedTask {

    public final static String TAG = "InitSoloadTask";

    public InitSoloadTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    /**
     * Builds the Solid config from the application, the app version and the system downloader, and
     * applies it to the Solid instance before starting it.
     */
    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        SolidConfig.Builder builder = new SolidConfig.Builder(pApplication);
        builder.setDebug(false);
        builder.setAutoLoadEnabled(true);
        builder.setAppVersion(GlobalVar.versionName); // 设置App版本号
        builder.setDownloader(new SystemDownloadImp()); //设置下载器
        builder.setAutoDownloadEnabled(true);
        Solid.getInstance().init(builder.build());
        Solid.getInstance().start();
    }


}
