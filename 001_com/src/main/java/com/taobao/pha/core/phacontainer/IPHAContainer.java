/*
 * Declares what a PHA page container provides: Activity-style lifecycle callbacks, access to the
 * hosting activity, the page URI and its url key, and splash view control. It also covers manifest
 * input with two kinds of app-data listeners, JS calls, downgrade, and a nested navigation-bar
 * handler whose operations report through IDataCallback of String.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.pha.core.IDataCallback;

/**
 * PHA 容器需要实现的接口
 */
public interface IPHAContainer {

    /**
     * 调用 JS，传入参数对象。
     */
    void callJS(Object params);

    /**
     * AbstractPHAContainer calls this with the activity and the page URL when the worker reports a
     * JS error.
     */
    void downgrade(Context context, String url);

    /**
     * 获取容器上下文
     */
    AppCompatActivity getContext();

    /**
     * 获取导航栏处理器
     */
    INavigationBarHandler getNavigationBarHandler();

    /**
     * 获取页面 URI
     */
    Uri getPageUri();

    /**
     * 获取 URL Key。
     * <p>
     * 请参考 {@link com.taobao.pha.core.utils.CommonUtils#getUrlKey(Uri)}。
     */
    String getPageUrlkey();

    /**
     * The base implementation returns null.
     */
    View getRootView();

    /**
     * 隐藏 Splash 视图。
     */
    void hideSplashView();

    /**
     * 容器标识自己是否已经完成 finish，true 标识已 finish。
     */
    boolean isActivityFinished();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 返回键事件
     */
    void onBackPressed();

    /**
     * 创建前回调
     */
    void onBeforeCreate(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onCreateOptionsMenu(Menu menu);

    void onDestroy();

    /**
     * 渲染结束事件
     */
    void onPageRenderFinished();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    /**
     * 设置 App 元数据监听
     */
    void setAppDataListener(PHAWorker.IPHAAppDataListener listener);

    /**
     * 设置 App Manifest 文件内容。
     */
    void setAppManifest(String manifest);

    /**
     * 设置 App 元数据模型监听
     */
    void setAppDataListener(IPHAAppDataListener listener);

    /**
     * 显示 Splash 视图
     */
    void showSplashView();

    interface INavigationBarHandler {

        void back(final IDataCallback<String> callback);

        void showMenu(final IDataCallback<String> callback);

        void setMoreItems(Context context,
                          String items,
                          final IDataCallback<String> callback);

    }
}
