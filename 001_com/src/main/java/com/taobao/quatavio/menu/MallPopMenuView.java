/*
 * Builds the content view of a mall popup from a HomePagePopup model. Content type 1 gets a card
 * with image, title, description and button, where only the button opens the link; any other type
 * shows the image alone and the whole view opens the link. Opening the link dismisses the popup
 * through the NotificationMenuManager, starts navigation and tells the optional listener. It then
 * logs a click event with the mall id and url.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.GetMllPopupService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class MallPopMenuView implements MenuView {

    private GetMllPopupService.HomePagePopup model;
    private MallPopMenuListener listener;
    /**
     * Zero when built with the one-argument constructor, and logged as is.
     */
    private long mallId;

    /**
     * Leaves listener null and mallId 0, so clicks navigate and log without a callback.
     */
    public MallPopMenuView(GetMllPopupService.HomePagePopup model) {
        this.model = model;
    }

    public MallPopMenuView(GetMllPopupService.HomePagePopup model, long mallId, MallPopMenuListener listener) {
        this.model = model;
        this.listener = listener;
        this.mallId = mallId;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {

        View ret = null;

        if (model.contentType == 1) {
            ret = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_0, null);

            RectMJUrlImageView image = (RectMJUrlImageView) ret.findViewById(R.id.image);
            TextView text = (TextView) ret.findViewById(R.id.text);
            TextView title = (TextView) ret.findViewById(R.id.title);
            TextView button = (TextView) ret.findViewById(R.id.open_button);

            image.setImageUrl(model.picUrl);
            text.setText(model.description);
            title.setText(model.title);
            button.setText(model.buttonText);

            // Without a jump link the button is shown but has no click handler.
            if (!TextUtils.isEmpty(model.jumpLink))
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nav(context, manager, model.jumpLink);
                    }
                });
        } else {
            ret = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_4, null);

            RectMJUrlImageView image = (RectMJUrlImageView) ret.findViewById(R.id.image);
            image.setImageUrl(model.picUrl);

            // Without a jump link no click handler is set on the view.
            if (!TextUtils.isEmpty(model.jumpLink))
                ret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nav(context, manager, model.jumpLink);
                    }
                });
        }

        return ret;
    }

    private void nav(Context context, NotificationMenuManager manager, String url) {
        // Dismisses first, passing false, then navigates.
        manager.dismiss(false);
        // Both callers pass model.jumpLink as url, so the opened link and the logged url are the
        // same.
        NavUtil.startWithUrl(context, model.jumpLink);
        if (listener != null) {
            listener.afterNav();
        }
        Properties properties = new Properties();
        // Concatenating with an empty string stores both values as strings.
        properties.put("mallId", "" + mallId);
        properties.put("url", "" + url);
        TBSUtil.ctrlClickedRN("Page_Mall", "PopupEnter", properties);
    }

    public interface MallPopMenuListener {
        public void afterNav();
    }
}
