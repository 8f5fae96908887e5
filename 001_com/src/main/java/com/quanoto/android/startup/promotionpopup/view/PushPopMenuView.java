/*
 * Builds the push notification popup from a PushModel. It fills in text, an optional title and an
 * image taken from extraInfo's "popupurl" entry. It then wires one button that opens model.url
 * when present and always dismisses the manager. The model must be non-null, because its text is
 * read without a check.
 */
package com.quanoto.android.startup.promotionpopup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.agoo.PushModel;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.promotionpopup.MenuView;
import com.quanoto.android.startup.promotionpopup.NotificationMenuManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PushPopMenuView implements MenuView {

    /**
     * Assigned only at the end of getMenuView, after the view has been built.
     */
    private Context context;
    private PushModel model;

    public PushPopMenuView(PushModel model) {
        this.model = model;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2, null);
        MJUrlImageView image = view.findViewById(R.id.image);
        TextView text = view.findViewById(R.id.text);
        TextView title = view.findViewById(R.id.title);
        TextView openButton = view.findViewById(R.id.open_button);

        text.setText(model.text);

        // An empty or null title hides the title view entirely instead of showing blank text.
        if (TextUtils.isEmpty(model.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(model.title);
        }
        // With no extraInfo, no image URL is set and the view keeps its layout default.
        if (model.extraInfo != null) {
            image.setImageUrl(model.extraInfo.get("popupurl"));
        }

        // The button label matches its behaviour: "查看详情" when there is a URL to open, "知道了" when
        // the click only closes.
        if (!TextUtils.isEmpty(model.url)) {
            openButton.setText("查看详情");
        } else {
            openButton.setText("知道了");
        }

        view.findViewById(R.id.open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(model.url)) {
                    // The button's own context is used to navigate, not the context passed to
                    // getMenuView.
                    NavUtil.startWithUrl(v.getContext(), model.url);
                }
                // Dismiss runs after navigation, whether or not a URL was opened.
                manager.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.context = context;

        return view;
    }
}
