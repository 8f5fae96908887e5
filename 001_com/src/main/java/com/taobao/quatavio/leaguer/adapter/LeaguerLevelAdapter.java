/*
 * Builds the rows of a membership-level list of parking privileges, where each row shows a level
 * label and icon chosen from the entry's level plus the entry's description. After
 * isBinding(true), each row shows an arrow, and tapping a row calls showNotice. showNotice opens a
 * dialog that lists the full entries through a second instance of this adapter in dialog mode. In
 * dialog mode the row whose level equals the adapter's level gets a grey background. The dialog's
 * adapter never has isBinding called in showNotice, so its rows stay without arrows or click
 * handlers.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class LeaguerLevelAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext = null;

    /**
     * Rows drawn by this adapter; getCount treats a null list as empty.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> dataSet;
    /**
     * List handed to the dialog when a row is tapped; it is not drawn by this instance.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> full;

    private boolean isBinding;
    private long mallId;
    /**
     * The current member level, used for the dialog highlight and forwarded to showNotice;
     * unrelated to each row's own level.
     */
    private int level;

    /**
     * True only for the adapter built inside showNotice, enabling the highlight.
     */
    private boolean isInDailog;

    public LeaguerLevelAdapter(Context context,
                               ArrayList<ParkingPrivilegesDetailService.ParkingRights> dataSet,
                               ArrayList<ParkingPrivilegesDetailService.ParkingRights> full,
                               long mallId, int level, boolean isInDailog) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataSet = dataSet;
        this.full = full;
        this.mallId = mallId;
        this.level = level;
        this.isInDailog = isInDailog;
    }

    /**
     * Returns the description unchanged, so a null description is passed straight to setText.
     */
    private String buildText(ParkingPrivilegesDetailService.ParkingRights rights) {
        String text = rights.description;
        return text;
    }

    @Override
    public int getCount() {
        if (dataSet != null)
            return dataSet.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ParkingPrivilegesDetailService.ParkingRights rights = dataSet.get(position);
        // A new row is inflated on every call and convertView is ignored, so every row's
        // background, arrow and listener are set from scratch.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.leaguer_park_car_rights_level_item, null);
        CircleImageView icon = (CircleImageView) layout.findViewById(R.id.icon);
        TextView text = (TextView) layout.findViewById(R.id.text);
        TextView dsp = (TextView) layout.findViewById(R.id.descript);
        ImageView arraw = (ImageView) layout.findViewById(R.id.arraw);

        // Shadows the level field. Only 1, 2 and 3 map to named tiers. Any other value, including
        // 0 or a negative, falls to the non-member label and icon. For example, level 2 gives the
        // gold label and the middle icon.
        int level = rights.level;
        if (level == 1) {
            text.setText("普通会员");
            icon.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (level == 2) {
            text.setText("黄金会员");
            icon.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (level == 3) {
            text.setText("铂金会员");
            icon.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            text.setText("非会员");
            icon.setImageResource(R.drawable.leaguer_icon_none);
        }

        dsp.setText(buildText(rights));


        // Highlight the current member level when shown inside the dialog
        if (isInDailog && this.level == rights.level) {
            // Compares the field with the row's level: with this.level 3 in the dialog, only the
            // level-3 row turns grey, and every other row is reset to white.
            layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Read when each row is built, so isBinding must be set before the list draws or be
        // followed by a refresh.
        if (isBinding) {
            arraw.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the full list and the adapter's level, not the tapped row's, so the
                    // dialog opens the same way whichever row is tapped.
                    showNotice(mContext, full, mallId, LeaguerLevelAdapter.this.level);
                }
            });
        } else {
            arraw.setVisibility(View.GONE);
        }

        return layout;
    }




    public static final int COUPON = 1;
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;

    /**
     * Static, so it can be called without an adapter. It builds its own dialog-mode adapter over
     * list, using list both as the rows and as the full set.
     */
    static void showNotice(Context context, ArrayList<ParkingPrivilegesDetailService.ParkingRights> list, long mallId, int level) {
        AlertDialog.Builder builder = null;
        // Uses the themed builder on API 11 and above, and the plain builder on older versions.
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(context, R.style.notice_dialog_no_bg);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        View levelDialog = LayoutInflater.from(context).inflate(R.layout.dialog_notice_level_list, null);
        TextView title = (TextView) levelDialog.findViewById(R.id.notice_title);
        title.setText("会员停车特权");
        InnerListView listView = (InnerListView) levelDialog.findViewById(R.id.level_listview);
        LeaguerLevelAdapter adapter = new LeaguerLevelAdapter(context, list, list, mallId, level, true);
        listView.setAdapter(adapter);

        builder.setView(levelDialog);
        final Dialog dialog = builder.create();
        // Any tap on the dialog's content view dismisses it, in addition to
        // cancel-on-outside-touch.
        levelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Called after show(), so it acts on a dialog that is already displayed.
        LeaguerParkCarRightsReveiveActivity.resizeDialog(dialog);
    }

    /**
     * Only stores the flag; rows already drawn change only when getView runs again.
     */
    public void isBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }
}
