/*
 * Lists parking privileges by member level in a plain ListView, with one label, icon and
 * description per row. When marked as binding, each row shows an arrow and opens a dialog. The
 * dialog's list is built from a second instance of this same adapter over the full list, in dialog
 * mode, where the row matching the current level is shaded. That inner instance never has
 * isBinding turned on, so rows inside the dialog are not clickable and cannot open further
 * dialogs.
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

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService.ParkingRights;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class LeaguerLevelAdapter extends BaseAdapter {

    /**
     * These constants are not read anywhere in this class.
     */
    public static final int COUPON = 1;
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;

    private ArrayList<ParkingRights> dataSet;
    /**
     * This list is handed to the dialog when a row is tapped, while dataSet is only what this list
     * displays.
     */
    private ArrayList<ParkingRights> full;
    private LayoutInflater mInflater;
    private Context mContext = null;
    private long mallId;
    /**
     * The current member level: rows at this level are shaded in dialog mode, and it is passed on
     * when the dialog opens.
     */
    private int level;
    private boolean isBinding;
    private boolean isInDailog;

    public LeaguerLevelAdapter(Context context, ArrayList<ParkingRights> dataSet, ArrayList<ParkingRights> full, long mallId, int level, boolean inDailog) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataSet = dataSet;
        this.full = full;
        this.mallId = mallId;
        this.level = level;
        isInDailog = inDailog;
    }

    /**
     * Must be called before rows are built for the arrows and taps to appear; by default rows are
     * inert.
     */
    public void isBinding(boolean bind) {
        isBinding = bind;
    }

    @Override
    public int getCount() {
        // This is null-safe, unlike getItem and getView, which expect a non-null list.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParkingRights data = dataSet.get(position);
        // Every row is inflated fresh with a null parent, and convertView is ignored, so views are
        // never recycled.
        View rootLayout = LayoutInflater.from(mContext).inflate(
                R.layout.leaguer_park_car_rights_level_item, null);
        CircleImageView icon = (CircleImageView) rootLayout.findViewById(R.id.icon);
        TextView text = (TextView) rootLayout.findViewById(R.id.text);
        TextView descript = (TextView) rootLayout.findViewById(R.id.descript);

        ImageView arraw = (ImageView) rootLayout.findViewById(R.id.arraw);
        // Levels 1 to 3 map to the normal, gold and platinum tiers; any other value, including 0,
        // shows as non-member.
        if (data.level == 1) {
            text.setText("普通会员");
            icon.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (data.level == 2) {
            text.setText("黄金会员");
            icon.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (data.level == 3) {
            text.setText("铂金会员");
            icon.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            text.setText("非会员");
            icon.setImageResource(R.drawable.leaguer_icon_none);
        }
        descript.setText(buildText(data));

        // The highlight applies only inside the dialog; for example, level 2 with inDailog true
        // shades only the rows whose data.level is 2.
        if (isInDailog && level == data.level) {
            rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        if (isBinding) {
            arraw.setVisibility(View.VISIBLE);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full list rather than this row's data, so any row gives the same
                    // dialog.
                    showNotice(mContext, full, mallId, level);
                }
            });
        } else {
            arraw.setVisibility(View.GONE);
        }
        return rootLayout;
    }

    private String buildText(ParkingRights data) {
        return data.description;
    }

    /**
     * Builds and shows a dialog holding the full privilege list at the given level.
     */
    static void showNotice(final Context context, final ArrayList<ParkingRights> dataSet,
                           final long mallId, int level) {

        AlertDialog.Builder builder = null;
        // The themed builder constructor exists only from HONEYCOMB on, so older devices fall back
        // to the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, R.style.notice_dialog_no_bg);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notice_level_list, null);
        TextView noticeText = (TextView) layout.findViewById(R.id.notice_title);
        noticeText.setText("会员停车特权");

        InnerListView listView = (InnerListView) layout.findViewById(R.id.level_listview);
        // The same list is passed as both the shown list and the full list, and dialog mode is on
        // so the current level is shaded.
        listView.setAdapter(new LeaguerLevelAdapter(context, dataSet, dataSet, mallId, level, true));

        builder.setView(layout);

        final Dialog dialog = builder.create();
        // Tapping anywhere on the content closes the dialog, in addition to tapping outside.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // This is called after show() so it acts on the dialog that is already displayed.
        LeaguerParkCarRightsReveiveActivity.resizeDialog(dialog);
    }
}
