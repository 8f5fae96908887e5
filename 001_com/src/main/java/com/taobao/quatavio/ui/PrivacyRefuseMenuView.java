/*
 * Supplies the content shown after a first refusal. It inflates view_privacy_menu_refuse and
 * otherwise mirrors PrivacyMenuView: it bolds the title, links the agreement titles through
 * TextViewTool, and forwards both button clicks, matched by id, to its PrivacyClickListener.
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
 * 隐私拒绝弹窗
 */
public class PrivacyRefuseMenuView implements MenuView, View.OnClickListener {

    private PrivacyClickListener listener;
    private View agreeBtn, disagreeBtn;

    public PrivacyRefuseMenuView(PrivacyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_privacy_menu_refuse, null);
        agreeBtn = view.findViewById(R.id.btn_agree);
        disagreeBtn = view.findViewById(R.id.btn_disagree);
        agreeBtn.setOnClickListener(this);
        disagreeBtn.setOnClickListener(this);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // Fake bold is drawn through the paint, so the title's typeface stays as the layout
        // defines it.
        tv_title.getPaint().setFakeBoldText(true);
        TextView textView = view.findViewById(R.id.tv_text);
        TextViewTool.setText(textView);
        return view;
    }


    @Override
    public void onClick(View v) {
        // In PrivacyDialogManager, these callbacks dismiss the dialog and report AGREE or
        // DISAGREE.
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
