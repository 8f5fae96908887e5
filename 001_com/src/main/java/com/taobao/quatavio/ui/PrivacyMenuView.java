/*
 * Supplies the first privacy notice's content to NotificationMenuManager. getMenuView inflates
 * view_privacy_menu, bolds the title and turns the agreement titles in the body into links via
 * TextViewTool. It registers this object as the click handler for both buttons and forwards their
 * clicks to the PrivacyClickListener.
 */
package com.taobao.quatavio.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;

/**
 * 隐私弹窗
 */
public class PrivacyMenuView implements MenuView, View.OnClickListener {

    private PrivacyClickListener listener;
    private View agreeBtn, disagreeBtn;

    public PrivacyMenuView (PrivacyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_privacy_menu, null);
        agreeBtn =  view.findViewById(R.id.btn_agree);
        disagreeBtn = view.findViewById(R.id.btn_disagree);
        agreeBtn.setOnClickListener(this);
        disagreeBtn.setOnClickListener(this);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_text = view.findViewById(R.id.tv_text);
        // Each title TextViewTool searches for must be present in tv_text, since a missing one
        // gives setSpan a start index of -1.
        TextViewTool.setText(tv_text);
        tv_title.getPaint().setFakeBoldText(true);
        return view;
    }


    @Override
    public void onClick(View v) {
        // One handler serves both buttons, so clicks are told apart by view id. A null listener
        // makes both clicks no-ops.
        if (v.getId() == R.id.btn_agree) {
            if (listener != null) {
                listener.agreeBtn();
            }
        } else if (v.getId() == R.id.btn_disagree) {
            if (listener != null) {
                listener.disagreeBtn();
            }
        }
    }
}
