/*
 * Bottom menu with a cancel button and two optional actions, rebind and consult, each shown only
 * when its URL is non-empty. The constructor stores the activity and both URLs, then init inflates
 * leaguer_bottom_menu, hands it to BottomMenu and wires the buttons. Each action button dismisses
 * the menu and then opens its URL through NavUtil with the stored activity.
 */
package com.taobao.quatavio.leaguer.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.BottomMenu;

public class LeaguerDotBottomMenu extends BottomMenu {

    private Activity activity;
    private Button reBindBtn;
    private Button consultBtn;
    private Button cancelButton;
    private View dividerLine;
    private String consultUrl;
    private String reBindUrl;

    public LeaguerDotBottomMenu(Activity activity, String consultUrl, String reBindUrl) {
        super(activity);
        this.activity = activity;
        this.consultUrl = consultUrl;
        this.reBindUrl = reBindUrl;
        // init reads consultUrl and reBindUrl, so they must be assigned before this call.
        init();
    }

    private void init() {
        // Inflated without a parent; addBottomMenu is what attaches it to the menu.
        View view = LayoutInflater.from(activity).inflate(R.layout.leaguer_bottom_menu, null);
        addBottomMenu(view);

        reBindBtn = (Button) view.findViewById(R.id.reBind_btn);
        dividerLine = view.findViewById(R.id.divider);
        consultBtn = (Button) view.findViewById(R.id.consult_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //会员卡重新绑定
        if (!TextUtils.isEmpty(reBindUrl)) {
            reBindBtn.setVisibility(View.VISIBLE);
            reBindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    NavUtil.startWithUrl(activity, reBindUrl);
                }
            });
        } else {
            reBindBtn.setVisibility(View.GONE);
        }

        // The divider is shown and hidden together with the consult button, so it appears only
        // when the consult action is offered.
        if (!TextUtils.isEmpty(consultUrl)) {
            dividerLine.setVisibility(View.VISIBLE);
            consultBtn.setVisibility(View.VISIBLE);
            consultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    NavUtil.startWithUrl(activity, consultUrl);
                }
            });
        } else {
            dividerLine.setVisibility(View.GONE);
            consultBtn.setVisibility(View.GONE);
        }
    }
}
