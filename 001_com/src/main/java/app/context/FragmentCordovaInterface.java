/*
 * CordovaInterface for a Cordova view hosted in a fragment. Plugin messages are forwarded to the
 * fragment's handleEvent, and page titles are filtered and then written to the fragment's
 * pageTitle and title bar. The activity passed to the constructor must be an AppCompatActivity,
 * because it is cast to that type.
 */
package app.context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dradator.shopcore.ui.CordovaFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * 对CordovaFragment的CordovaInterface实现，添加了标题栏显示等功能的处理
 */
public final class FragmentCordovaInterface extends CordovaInterfaceImpl {

  private final CordovaFragment fragment;

  public FragmentCordovaInterface(CordovaFragment fragment, FragmentActivity activity) {
    super((AppCompatActivity) activity);
    this.fragment = fragment;
  }

  @Override
  public Object onMessage(String id, Object data) {
    fragment.handleEvent(id, data);
    // The fragment's handling produces no value, so every message gets null back.
    return null;
  }

  public void onReceivedTitle(String title) {
    //标题为链接时不显示
    if (title.contains("http://") || title.contains("https://") || title.contains("file://") || title.contains(".html?")) {
      title = "";
    }
    fragment.pageTitle = title;
    CommonTitleBar titleBar = fragment.titleBar;
    if (titleBar != null && titleBar.getCenterTextView() != null) {
      fragment.titleBar.getCenterTextView().setText(title);
    }
  }

  public boolean isHaveTitleBar() {
    // Only the style "custom" means there is no title bar; titleStyle must not be null.
    return !fragment.titleStyle.equals("custom");
  }

}
