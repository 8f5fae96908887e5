/*
 * Builds the popup content that invites the user to open a mall membership card. The constructor
 * reads the mall id and card info out of the mall detail result; getMenuView inflates a fixed
 * layout, keeps the menu manager and registers this object as the button's click listener. A click
 * dismisses the menu through that manager, records a tracking event, opens the bind page for the
 * mall and stops the pop listener, so getMenuView must run before any click.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.manager.LeaguerPopManager;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerPopMenuView implements View.OnClickListener, MenuView {

    private MallDetailResult2 result;
    private LeaguerPopManager.LeaguerPopListener listener;

    private MemberInfo memberInfo;
    private String mallId;

    private NotificationMenuManager manager;

    public LeaguerPopMenuView(MallDetailResult2 result, LeaguerPopManager.LeaguerPopListener listener) {
        this.result = result;
        this.listener = listener;
        MallDetailResult2.Attributes attribute = null;
        // Every level of the nested poiInfo chain may be null; attribute then stays null and no
        // card info is read.
        if (result.poiInfo != null && result.poiInfo.poiInfo != null
                && result.poiInfo.poiInfo.attributes != null) {
            attribute = result.poiInfo.poiInfo.attributes;
        }

        // memberInfo is set only when the mall supports member cards; otherwise it stays null.
        if (attribute != null && attribute.supportMemberCard) {
            memberInfo = attribute.cardMember;
        }

        // mallId stays null when poiInfo is missing; the click handler then sends it as the text
        // "null".
        if (result.poiInfo != null && result.poiInfo.poiInfo != null) {
            mallId = result.poiInfo.poiInfo.id;
        }
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager manager) {
        // Kept so onClick can dismiss the menu; it is set only here.
        this.manager = manager;

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2, null);
        RectMJUrlImageView rectImageView = (RectMJUrlImageView) contentView.findViewById(R.id.image);
        TextView bodyTv = (TextView) contentView.findViewById(R.id.text);
        TextView openButton = (TextView) contentView.findViewById(R.id.open_button);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);

        // Image, title, body and button text are all fixed resources or literals; nothing here
        // comes from the mall result.
        rectImageView.setImageResource(R.drawable.bg_leaguer_pop);
        titleTv.setText(context.getResources().getString(R.string.leaguer_pop_title));
        bodyTv.setText(context.getResources().getString(R.string.leaguer_pop_content));
        openButton.setText("立即开通");
        openButton.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void onClick(View v) {
        // The menu closes first, before tracking and navigation.
        manager.dismiss();

        Properties p = new Properties();
        p.put("mallId", mallId + "");
        TBSUtil.ctrlClicked(v.getContext(), "BindMbr", p);

        // The bind URL comes from the environment setting (empty if unset) with the mall id
        // appended as a query parameter, e.g. mallId 123 ends the URL with "mallId=123".
        String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_URL, "") + "?needGiftTip=1&&mallId=" + mallId;
        NavUtil.startWithUrl(v.getContext(), url);

        // The listener is optional; when present it is told to stop after navigation starts.
        if (listener != null) {
            listener.stop();
        }
    }
}
