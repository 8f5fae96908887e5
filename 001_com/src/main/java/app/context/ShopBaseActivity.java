/*
 * Abstract base activity that wraps its context with the saved locale, registers with the default
 * EventBus in onCreate and unregisters in onDestroy. If the lifecycle helper reports app status -1
 * outside SDK mode, the app is restarted instead of registering. setContentView runs a helper
 * after inflating the layout, and onNewIntent stores the new intent so that getIntent returns it.
 */
package app.context;

import app.view.ContentViewHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.dradator.shopcore.manager.LocaleManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.ui.ISQShop;
import com.dradator.shopcore.utils.ActivityLifecycleHelper;
import com.dradator.shopcore.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类，在onCreate中注册了EventBus事件订阅者
 */
public abstract class ShopBaseActivity extends AppCompatActivity implements ISQShop {
  @Override
  public final void attachBaseContext(Context newBase) {
    LocaleManager localeManager = LocaleManager.Holder.INSTANCE;
    // The base context is replaced before the superclass attaches it, so resources this activity
    // resolves use the saved locale.
    super.attachBaseContext(localeManager.getSavedLocalizedContext(newBase));
    localeManager.getSavedLocalizedContext(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityLifecycleHelper hookCallback = ActivityLifecycleHelper.build();
    if (hookCallback.getAppStatus() == -1 && AppConfig.IS_SDK != 1) {
      AppUtil.restartApp(this);
    } else {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    ContentViewHelper.afterSetContentView(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Without setIntent, getIntent would keep returning the intent that first created the
    // activity.
    setIntent(intent);
  }

  // This method will be called when a MessageEvent is posted
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {

  }

}
