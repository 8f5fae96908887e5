/*
 * Title bar listener for a Cordova fragment. Back actions step back through web history or fall
 * back to the activity's back press. The home action returns to the home tab screen, and action 10
 * finishes the activity.
 */
package app.context;

import android.content.Intent;
import android.view.View;

import com.dradator.shopcore.manager.ShopSdk;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.TabActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.apache.cordova.CordovaWebViewImpl;

/**
 * 标题栏按钮点击监听
 */
public final class TitleBarClickListener implements CommonTitleBar.OnTitleBarListener {
  private final CordovaFragment fragment;

  public TitleBarClickListener(CordovaFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClicked(View v, int action, String extra) {
    // Actions 1 and 2 both mean back. Web history is used first, so the activity handles back only
    // once the web view has no history left.
    if (action == 2 || action == 1) {
      CordovaWebViewImpl webView = fragment.webView;
      if (webView != null && webView.canGoBack()) {
        fragment.webView.backHistory();
      } else {
        fragment.getActivity().onBackPressed();
      }
    } else if (action == 4) {//标题栏home按钮
      final Intent intent;
      // In SDK mode a registered home listener takes over and no intent is started; without one,
      // TabActivity opens on its "Home" tab above the existing stack.
      if (AppConfig.IS_SDK == 1) {//sdk 启动首页
        if (ShopSdk.getHomeListener() != null) {
          ShopSdk.getHomeListener().onLoad(fragment.getActivity());
          return;
        } else {
          intent = new Intent(fragment.getActivity(), TabActivity.class);
          intent.putExtra("TAG_KEY", "Home");
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
      } else {
        // Outside SDK mode, the home screen starts in a fresh task that clears every other
        // activity.
        intent = new Intent(fragment.getActivity(), TabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
            | Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      fragment.getActivity().startActivity(intent);
    } else if (action == 10) {
      fragment.getActivity().finish();
    }
  }
}
