/*
 * Builds popup content for a mall sign result as a MenuView. getMenuView inflates the layout and
 * shows the success or failure image, the message and an optional button label. It wires the
 * button to open the redirect URL and then dismiss through the given manager.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MallSignService;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

public class MallLeaguerSignView implements MenuView {
  private MallSignService.MallSignResponseData model;
  private boolean success;
  public MallLeaguerSignView(boolean isSuccess, MallSignService.MallSignResponseData responseData) {
    model = responseData;
    success = isSuccess;
  }

  @Override
  public View getMenuView(Context context, final NotificationMenuManager manager) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_5, null);
    MJUrlImageView image = (MJUrlImageView)view.findViewById(R.id.image);
    TextView textView = (TextView)view.findViewById(R.id.text);
    TextView openButton = (TextView)view.findViewById(R.id.open_button);
    // With a null model the layout's defaults stay in place, but the button still dismisses the
    // popup.
    if (model != null) {
      if(success) {
        image.setImageUrl(model.successImgUrl);
      } else {
        image.setImageUrl(model.failImgUrl);
      }
      textView.setText(model.message);
      // An empty label keeps the layout's own button text.
      if (!TextUtils.isEmpty(model.redirectButton)) {
        openButton.setText(model.redirectButton);
      }
    }
    openButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (model != null && !TextUtils.isEmpty(model.redirectUrl)) {
          NavUtil.startWithUrl(v.getContext(), model.redirectUrl);
        }
        // Dismissal happens whether or not a redirect URL exists.
        manager.dismiss();
      }
    });
    return view;
  }
}
