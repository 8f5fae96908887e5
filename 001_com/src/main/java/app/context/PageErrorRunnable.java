/*
 * Runnable for a page load error. Only when success is true does it hide the fragment's web view
 * and pass the message, with the error code appended, to runAppJs; when success is false it does
 * nothing.
 */
package app.context;

import android.view.View;

import com.dradator.shopcore.ui.CordovaFragment;

/**
 * 页面加载错误处理
 */
public final class PageErrorRunnable implements Runnable {

  private final boolean success;
  private final CordovaFragment fragment;
  private final String message;
  private final int errorCode;

  public PageErrorRunnable(boolean success, CordovaFragment fragment, String message, int errorCode) {
    this.success = success;
    this.fragment = fragment;
    this.message = message;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    if (this.success) {
      fragment.webView.getView().setVisibility(View.GONE);
      // For example, "timeout" with code -8 sends "timeout errorCode:-8".
      fragment.runAppJs(message + " errorCode:" + errorCode, success);
    }
  }
}
