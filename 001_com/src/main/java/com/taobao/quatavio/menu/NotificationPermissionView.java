/*
 * Builds a pop-up menu view that shows an image loaded from the constructor's URL. Tapping the
 * image opens the notification settings screen through NotificationUtil, dismisses the menu and
 * then calls the optional listener.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.quanoto.android.startup.promotionpopup.util.NotificationUtil;

public class NotificationPermissionView implements MenuView {
    private String url;
    private NotificationPermissionListener listener;

    public NotificationPermissionView(String url, NotificationPermissionListener listener){
        this.url = url;
        this.listener = listener;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager manager) {
        View root;
        root = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_4,null);
        RectMJUrlImageView imageView = root.findViewById(R.id.image);
        imageView.setImageUrl(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.goNotificationSettingActivity(v.getContext());
                // The manager must be non-null here, because unlike the listener it is not
                // checked.
                manager.dismiss();
                // Runs after the dismiss, so afterNav sees the menu already closing.
                if(listener != null)
                listener.afterNav();

            }
        });
        return root;
    }

    /**
     * Called once per image tap, after navigation has started.
     */
    public interface NotificationPermissionListener{
        void afterNav();
    }

}
