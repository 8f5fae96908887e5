/*
 * Lists a mall's parking tickets, each row with the same coupon icon, a title and a description. A
 * ticket with showAsButton set hides its description and arrow and shows an add button. That
 * button opens LeaguerParkCarRightsReveiveActivity with the mall id and logs a "ReceiptAdd" click.
 * Other tickets show their description, and they get an arrow and a row tap into the parking card
 * list only when isBinding(true) has been called. isBinding is read at bind time, so a change only
 * reaches rows bound after it.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerParkCarCouponAdapter extends BaseAdapter {
    /**
     * Bundle key through which the card package page is told which coupon type to show; this
     * adapter always passes "parking".
     */
    public static final String COUPONTYPE = "COUPONTYPE";
    public static final int COUPON = 1;
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;

    private LayoutInflater mInflater;
    private Context mContext = null;
    private ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets;
    private long mallId;
    /**
     * Defaults to false, so until isBinding(true) is called, non-button rows show no arrow and are
     * not clickable.
     */
    private boolean isBinding;

    public LeaguerParkCarCouponAdapter(Context context, ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets,
                                       long mallId) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.parkingTickets = parkingTickets;
        this.mallId = mallId;
    }
    /**
     * Only stores the flag; rows already on screen keep their state until getView binds them
     * again.
     */
    public void isBinding(boolean isBinding){
        this.isBinding = isBinding;
    }

    @Override
    public int getCount() {
        // A null ticket list is shown as an empty list.
        return parkingTickets != null ? parkingTickets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return parkingTickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderRights holder = null;
        // The ticket is read before any inflation, so position must be below getCount.
        final ParkingPrivilegesDetailService.ParkTicket item = parkingTickets.get(position);

        if (convertView == null) {
            holder = new HolderRights();
            convertView = mInflater.inflate(R.layout.leaguer_park_car_coupon_item, null);
            convertView.setTag(holder);
            holder.icon = (MJUrlImageView) convertView.findViewById(R.id.item_icon);
            holder.text = (TextView) convertView.findViewById(R.id.item_text);
            holder.descript = (TextView) convertView.findViewById(R.id.item_descript);
            holder.arraw = (ImageView) convertView.findViewById(R.id.item_arraw);
            holder.addBtn = (TextView) convertView.findViewById(R.id.add);
        } else {
            holder = (HolderRights) convertView.getTag();
        }
        // Clears any row listener left from the recycled row's previous position, because only the
        // bound, non-button branch sets a new one. Without this, a recycled row could keep opening
        // the card list.
        convertView.setOnClickListener(null);

        // 统一展示优惠券图标
        holder.icon.setImageResource(R.drawable.ic_quan_quan);
        holder.text.setText(item.title);
        holder.descript.setText(item.desc);
        // Each branch sets descript, arraw and addBtn visibility explicitly, because one recycled
        // row can serve both button and non-button tickets.
        if (item.showAsButton) {
            holder.descript.setVisibility(View.GONE);
            holder.arraw.setVisibility(View.INVISIBLE);
            holder.addBtn.setVisibility(View.VISIBLE);
            holder.addBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(mContext, LeaguerParkCarRightsReveiveActivity.class);
                    // The receive screen gets only the mall id under "mall_id_key", not the
                    // ticket, so the ticket does not change where the button leads.
                    intent.putExtra("mall_id_key", mallId);
                    mContext.startActivity(intent);
                    Properties properties=new Properties();
                    properties.put("mallId",""+mallId);
                    TBSUtil.ctrlClicked(mContext,"ReceiptAdd",properties);
                }
            });
        } else {
            holder.descript.setVisibility(View.VISIBLE);
            // Only a bound user gets a visible arrow and a tappable row.
            if(isBinding){
                holder.arraw.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // 点击进入停车劵列表
                        Bundle bundle = new Bundle();
                        bundle.putString(COUPONTYPE, "parking");
                        NavUtil.startWithUrl(mContext, "miaojie://cardPackage/mycard", bundle);
                    }
                });
            }else{
                holder.arraw.setVisibility(View.INVISIBLE);
            }
            // Hiding addBtn is what stops button taps on non-button rows, since the listener set
            // in the other branch stays attached to the recycled view.
            holder.addBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class HolderRights {
        MJUrlImageView icon;
        TextView text;
        TextView descript;
        TextView addBtn;
        ImageView arraw;
    }
}
