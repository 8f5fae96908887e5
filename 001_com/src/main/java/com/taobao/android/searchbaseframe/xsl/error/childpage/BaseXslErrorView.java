/*
 * Builds the error view: a full-size FrameLayout holding an inflated LinearLayout with title,
 * content and error code text views. Each show method fills the title and content with fixed text
 * and ignores its message argument. setVisibility toggles the outer frame, and setHeight resizes
 * the inner container.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.quatavio.R;

public class BaseXslErrorView extends AbsView<FrameLayout, IBaseXslErrorPresenter> implements IBaseXslErrorView {

  private TextView errorTitle;
  private TextView errorContent;
  private TextView errorCode;

  private LinearLayout errorPageContainer;
  private FrameLayout mFrameLayout;

  @Override
  public void setHeight(int height) {
    // The container is null until createView has run; in that case the height is dropped.
    if (errorPageContainer != null) {
      ViewGroup.LayoutParams params = errorPageContainer.getLayoutParams();
      params.height = height;
      errorPageContainer.setLayoutParams(params);
    }
  }

  @Override
  public void setVisibility(boolean visibility) {
    // GONE rather than INVISIBLE, so a hidden error view takes no layout space.
    if(mFrameLayout != null) {
      mFrameLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void showErrorCode(String code) {
    // The code text starts as GONE in createView and appears only once a code is shown.
    errorCode.setVisibility(View.VISIBLE);
    errorCode.setText(code);
  }

  @Override
  public void showNetError(String errMsg) {
    errorTitle.setText("无法连接网络");
    errorContent.setText("请检查网络设置");
  }

  @Override
  public void showNoProduct() {
    errorTitle.setText("结果竟然自己跑丢了");
    errorContent.setText("");
  }

  @Override
  public void showProgramError(String errMsg) {
    errorTitle.setText("系统错误");
    errorContent.setText("请稍后重试");
  }

  @Override
  public FrameLayout createView(Context context, ViewGroup container) {
    mFrameLayout = new FrameLayout(context);
    mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Inflated against a throwaway LinearLayout with attachToRoot false, so it gets LinearLayout
    // params without being added there; it is added to the frame below.
    errorPageContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.libsf_xsl_childpage_error_view,
                                                                                       new LinearLayout(context), false);
    errorTitle = errorPageContainer.findViewById(R.id.libsf_xsl_tipTitle);
    errorCode = errorPageContainer.findViewById(R.id.libsf_xsl_error_code);
    errorCode.setVisibility(View.GONE);
    errorContent = errorPageContainer.findViewById(R.id.libsf_xsl_tipContent);
    // The starting height is the screen height minus 48 dp and the status bar. For example, a 2000
    // px screen at density 3 minus 144 px and a 60 px status bar gives 1796 px. setHeight then
    // writes the same value into the container's params.
    mFrameLayout.addView(errorPageContainer, ViewGroup.LayoutParams.MATCH_PARENT, Constant.screen_height - SearchDensityUtil.dip2px(48) - Constant.status_bar_height);
    setHeight(Constant.screen_height - SearchDensityUtil.dip2px(48) - Constant.status_bar_height);
    return mFrameLayout;
  }

  @Override
  public FrameLayout getView() {
    return mFrameLayout;
  }
}
