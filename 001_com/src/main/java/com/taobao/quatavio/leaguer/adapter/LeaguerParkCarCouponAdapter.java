/*
 * Renders parking tickets as rows with a fixed icon, a title and a description, and reuses rows
 * through HolderRights. A ticket flagged showAsButton shows an add button, which opens
 * LeaguerParkCarRightsReveiveActivity with the mall id and reports a ReceiptAdd click. Other
 * tickets show their description. When isBinding has been set, those rows also get an arrow and a
 * row tap that opens the card package route with COUPONTYPE set to "parking".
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

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.activity.LeaguerParkCarRightsReveiveActivity;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerParkCarCouponAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext = null;

    private ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets;

    /**
     * Defaults to false and is read in getView, so isBinding must be called before the list draws
     * or be followed by a refresh.
     */
    private boolean isBinding;
    /**
     * Sent as the mall_id_key extra and as the tracking mallId.
     */
    private long mallId;

    public LeaguerParkCarCouponAdapter(Context context,
                                       ArrayList<ParkingPrivilegesDetailService.ParkTicket> parkingTickets,
                                       long mallId) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.parkingTickets = parkingTickets;
        this.mallId = mallId;
    }

    @Override
    public int getCount() {
        if (parkingTickets != null)
            return parkingTickets.size();
        return 0;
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

        View layout;
        HolderRights holderRights;
        final ParkingPrivilegesDetailService.ParkTicket ticket = parkingTickets.get(position);
        if (convertView == null) {
            holderRights = new HolderRights();
            // Inflated without a parent, and child views are looked up once and cached in the tag.
            layout = mInflater.inflate(R.layout.leaguer_park_car_coupon_item, null);
            layout.setTag(holderRights);
            holderRights.icon = (MJUrlImageView) layout.findViewById(R.id.item_icon);
            holderRights.text = (TextView) layout.findViewById(R.id.item_text);
            holderRights.descript = (TextView) layout.findViewById(R.id.item_descript);
            holderRights.arraw = (ImageView) layout.findViewById(R.id.item_arraw);
            holderRights.addBtn = (TextView) layout.findViewById(R.id.add);
        } else {
            layout = convertView;
            holderRights = (HolderRights) convertView.getTag();
        }
        // Clears any row listener left on a recycled view, because only bound, non-button rows set
        // one again below.
        layout.setOnClickListener(null);
        // Every row uses the same local drawable whatever the ticket.
        holderRights.icon.setImageResource(R.drawable.ic_quan_quan);
        holderRights.text.setText(ticket.title);
        holderRights.descript.setText(ticket.desc);

        // Button rows hide the description. The arrow is made INVISIBLE rather than GONE, so it
        // keeps its space, and the row itself stays unclickable.
        if (ticket.showAsButton) {
            holderRights.descript.setVisibility(View.GONE);
            holderRights.arraw.setVisibility(View.INVISIBLE);
            holderRights.addBtn.setVisibility(View.VISIBLE);
            // Not cleared in the other branch; there the button is GONE, so a leftover listener
            // cannot be tapped.
            holderRights.addBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Starts the activity first, then reports the click.
                    Intent intent = new Intent(mContext, LeaguerParkCarRightsReveiveActivity.class);
                    intent.putExtra("mall_id_key", mallId);
                    mContext.startActivity(intent);

                    Properties properties = new Properties();
                    properties.put("mallId","" + mallId);
                    TBSUtil.ctrlClicked(mContext,"ReceiptAdd",properties);
                }
            });
        } else {
            holderRights.descript.setVisibility(View.VISIBLE);
            // Without binding, the arrow is hidden but keeps its space and the row has no click
            // handler.
            if (isBinding) {
                holderRights.arraw.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Bundle bundle = new Bundle();
                        // The bundle passes the parking coupon type under the COUPONTYPE key
                        // declared below.
                        bundle.putString(COUPONTYPE, "parking");
                        NavUtil.startWithUrl(mContext, "miaojie://cardPackage/mycard", bundle);
                    }
                });
            } else {
                holderRights.arraw.setVisibility(View.INVISIBLE);
            }
            // Hides the add button that a recycled button row may have shown.
            holderRights.addBtn.setVisibility(View.GONE);
        }
        return layout;
    }



    /**
     * Caches the row's child views for reuse through the view tag.
     */
    static class HolderRights {
        MJUrlImageView icon;
        TextView text;
        TextView descript;
        ImageView arraw;
        TextView addBtn;
    }


    public static final int COUPON = 1;
    public static final String COUPONTYPE = "COUPONTYPE";
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;

    /**
     * Only stores the flag; rows change on the next getView.
     */
    public void isBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }
}
