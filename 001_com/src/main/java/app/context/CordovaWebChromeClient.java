/*
 * Connects a Cordova page's WebView callbacks to the fragment that hosts it. When the page asks
 * for the camera or microphone, the request is mapped to Android runtime permissions and passed to
 * PermissionUtil with a PermissionCallback, which later grants or denies the original
 * PermissionRequest. Console messages are collected only in debug mode, and load progress drives
 * the fragment's progress bar for http pages.
 */
package app.context;

import android.Manifest;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.dradator.shopcore.manager.ConsoleMessageManager;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.utils.AppUtil;
import com.dradator.shopcore.utils.PermissionUtil;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 使用原生UI的WebChromeClient，比如添加进度条
 */
public final class CordovaWebChromeClient extends SystemWebChromeClient {
  private final CordovaFragment fragment;

  public CordovaWebChromeClient(CordovaFragment fragment, SystemWebViewEngine parentEngine) {
    super(parentEngine);
    this.fragment = fragment;
  }

  @Override
  public void onPermissionRequest(final PermissionRequest request) {
    // One slot is made per requested resource, so index i refers to the same resource in both
    // arrays; video and audio capture become CAMERA and RECORD_AUDIO, and any other resource is
    // passed on as its raw string.
    String[] permissions = new String[request.getResources().length];
    //转化资源权限到Android权限
    for (int i = 0; i < request.getResources().length; i++) {
      String permission = request.getResources()[i];
      if (permission.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
        permissions[i] = Manifest.permission.CAMERA;
      } else if (permission.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
        permissions[i] = Manifest.permission.RECORD_AUDIO;
      } else {
        permissions[i] = permission;
      }
    }

    //申请权限
    new PermissionUtil(fragment.getActivity(), new PermissionCallback(request), permissions, 0);
  }

  //js console的信息交给ConsoleMessageManager单例管理
  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // Messages are stored only when the debug flag equals 1, but the superclass handler runs in
    // every case and its result is returned.
    if (Debug.Companion.isDebug() == 1) {
      ConsoleMessageManager.getInstance().add(consoleMessage);
    }

    return super.onConsoleMessage(consoleMessage);
  }

  //显示加载进度条
  @Override
  public void onProgressChanged(WebView view, int progress) {
    super.onProgressChanged(view, progress);

    // Nothing changes when the fragment has no progress bar or its launch URL is not http, so
    // local pages never show the bar.
    if (CordovaFragment.getProgressBar(fragment) == null || !AppUtil.isHttpUrl(fragment.launchUrl)) {
      return;
    }
    // For example, 40 makes the bar visible at 40, and the later call with 100 hides it.
    if (progress == 100) {
      CordovaFragment.getProgressBar(fragment).setVisibility(View.GONE);
    } else {
      if (CordovaFragment.getProgressBar(fragment).getVisibility() != View.VISIBLE) {
        CordovaFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
      }

      CordovaFragment.getProgressBar(fragment).setProgress(progress);
    }
  }

  //权限申请回调结果处理
  public static final class PermissionCallback implements PermissionUtil.PerListener {
    private final PermissionRequest request;

    public PermissionCallback(PermissionRequest request) {
      this.request = request;
    }

    @Override
    public void onPermissionSuccess() {
      // Grants the resources exactly as the page requested them, not the mapped Android permission
      // names.
      request.grant(request.getResources());
    }

    @Override
    public void onPermissionFail() {
      request.deny();
    }

    @Override
    public int continuePermissionRequest() {
      return 0;
    }
  }

}
