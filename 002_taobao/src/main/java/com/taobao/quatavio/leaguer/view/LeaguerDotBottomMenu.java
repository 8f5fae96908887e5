/*
 * Builds a bottom menu for an activity with up to two link buttons and a cancel button. The
 * constructor stores the activity and both URLs and then calls init. init inflates the menu
 * layout, hands it to the BottomMenu base, and shows each link button only when its URL is
 * non-empty. Tapping a visible link dismisses the menu and then opens its URL through NavUtil,
 * using the stored activity.
 */
package com.taobao.quatavio.leaguer.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.widget.BottomMenu;

public class LeaguerDotBottomMenu extends BottomMenu {

    /**
     * Kept so the click handlers navigate from the activity the menu was created with.
     */
    private Activity activity;

    private String consultUrl;

    private String reBindUrl;

    private Button consultBtn;

    private Button reBindBtn;

    private Button cancelButton;

    private View dividerLine;


    public LeaguerDotBottomMenu(Activity context,String consultUrl,String reBindUrl) {
        super(context);
        this.activity = context;
        this.consultUrl = consultUrl;
        this.reBindUrl = reBindUrl;
        init();
    }

    /**
     * Must run after the URL fields are set, because the visibility choices read them. The divider
     * follows the consult URL, so with only a rebind URL neither the divider nor the consult
     * button shows. Cancel only dismisses the menu.
     */
    private void init(){
        View menu = LayoutInflater.from(activity).inflate(
                R.layout.leaguer_bottom_menu, null);
        addBottomMenu(menu);
        reBindBtn = (Button) menu.findViewById(R.id.reBind_btn);
        dividerLine = menu.findViewById(R.id.divider);
        consultBtn = (Button) menu.findViewById(R.id.consult_btn);
        cancelButton = (Button) menu.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(!TextUtils.isEmpty(reBindUrl)){
            reBindBtn.setVisibility(View.VISIBLE);
            reBindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    NavUtil.startWithUrl(activity,reBindUrl);
                }
            });
        }else {
            reBindBtn.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(consultUrl)){
            dividerLine.setVisibility(View.VISIBLE);
            consultBtn.setVisibility(View.VISIBLE);
            consultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    NavUtil.startWithUrl(activity,consultUrl);
                }
            });
        }else {
            dividerLine.setVisibility(View.GONE);
            consultBtn.setVisibility(View.GONE);
        }
    }
}
