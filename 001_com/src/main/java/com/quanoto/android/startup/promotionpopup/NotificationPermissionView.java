/*
 * A MenuView whose content is a single URL-loaded image. Tapping the image opens the notification
 * settings screen through NotificationUtil, removes the popup from the NotificationMenuManager
 * that requested the view, and then calls afterNav on its listener. getMenuView inflates a new
 * view on every call, and the URL and listener are fixed when the object is constructed.
 */
package com.quanoto.android.startup.promotionpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.android.startup.R;
import com.quanoto.android.startup.promotionpopup.util.NotificationUtil;
import com.quanoto.android.intimedesign.widget.RectMJUrlImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NotificationPermissionView implements MenuView {

    private String url;
    private NotificationPermissionListener listener;

    public NotificationPermissionView(String url, NotificationPermissionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public interface NotificationPermissionListener {
        //用户点击去开启后
        void afterNav();
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager manager) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_app_pop_menu_4, null);
        RectMJUrlImageView imageView = view.findViewById(R.id.image);
        imageView.setImageUrl(url);

        // The popup is removed without counting as a cancel, so a caller wired like
        // NotificationPermissionManager gets only stop from afterNav(), not finish as well.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.goNotificationSettingActivity(v.getContext());
                manager.dismiss(false);
                if (listener != null) {
                    listener.afterNav();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }


}
