/*
 * Builds a pop-up menu view listing coupons grouped under section titles. The constructor takes a
 * flat list in which String entries are section titles and QueryCouponTask.Coupon entries are
 * coupons, plus a total count. getMenuView inflates the layout, shows the total and attaches a
 * CouponAdapter over that list. The adapter uses one row layout for both kinds and toggles which
 * container is visible.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.business.datamanager.QueryCouponTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CouponsView implements MenuView{
    private Context mContext;
    /**
     * Shared with the adapter; String entries are section titles and Coupon entries are rows.
     */
    private List<Object> coupons;
    private ListView couponList;
    private CouponAdapter couponAdapter;
    private TextView couponCountTV;
    private int total;

    public CouponsView(Context context, QueryCouponTask.BuildedCoupons buildedCoupons) {
        mContext = context;
        coupons = buildedCoupons.getCoupons();
        total = buildedCoupons.getTotal();
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager notificationMenuManager) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_app_pop_coupon, null);
        couponCountTV = (TextView)contentView.findViewById(R.id.tv_coupon_count);
        // The shown count is the total from the constructor, not the list size, which also counts
        // title entries.
        couponCountTV.setText(String.format("您有%s张优惠券可选择使用", total));
        couponList = (ListView)contentView.findViewById(R.id.lst_coupon);
        couponAdapter = new CouponAdapter();
        couponList.setAdapter(couponAdapter);
        return contentView;
    }

    /**
     * Works only after getMenuView, which is where couponAdapter is created.
     */
    public void refreshCoupons(){
        couponAdapter.notifyDataSetChanged();
    }

    class CouponAdapter extends BaseAdapter{

        private static final int TYPE_TITLE = 1;
        private static final int TYPE_ITEM = 2;

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Titles map to 1 and coupons to 2; any other entry falls back to BaseAdapter's type,
            // 0.
            if(coupons.get(position) instanceof String){
                return TYPE_TITLE;
            }else if(coupons.get(position) instanceof QueryCouponTask.Coupon){
                return TYPE_ITEM;
            }
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_app_pop_coupon_item, parent, false);
                holder.couponItemContainer = (LinearLayout) convertView.findViewById(R.id.coupon_item_container);
                holder.couponTypeContainer = (RelativeLayout) convertView.findViewById(R.id.coupon_type_container);
                holder.couponTypeTv = (TextView) convertView.findViewById(R.id.tv_type);
                holder.deductionTv = (TextView) convertView.findViewById(R.id.tv_deduction);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.availableDateTv = (TextView) convertView.findViewById(R.id.tv_available_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both kinds share one inflated layout, so a recycled row must have its container
            // visibility reset every time.
            int sectionType = getItemViewType(position);
            if(sectionType == TYPE_TITLE){
                showCouponType(holder);
            }else{
                showCouponItem(holder);
            }
            if(getItemViewType(position) == TYPE_TITLE){
                // A title of "NORMAL" shows the coupon label; any other title shows the
                // cash-coupon label.
                if(((String)getItem(position)).equals("NORMAL")){
                    holder.couponTypeTv.setText("优惠券");
                }else{
                    holder.couponTypeTv.setText("现金券");
                }
            }else {
                // Any entry that is not a title is cast to Coupon here.
                QueryCouponTask.Coupon coupon = (QueryCouponTask.Coupon)getItem(position);
                holder.deductionTv.setText(coupon.codeAmount);
                holder.nameTv.setText(coupon.codeName);
                holder.availableDateTv.setText(String.format("使用期限：%s-%s", formatDate(coupon.startDate), formatDate(coupon.endDate)));
            }
            return convertView;
        }

        private void showCouponItem(ViewHolder holder){
            holder.couponItemContainer.setVisibility(View.VISIBLE);
            holder.couponTypeContainer.setVisibility(View.GONE);
        }

        private void showCouponType(ViewHolder holder){
            holder.couponItemContainer.setVisibility(View.GONE);
            holder.couponTypeContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Rewrites a "yyyy-MM-dd HH:mm:ss" string as "yyyy-M-d", dropping the time and the leading
         * zeros of month and day, so a month of 05 shows as 5. Null or empty input returns "", and
         * a string that fails to parse also returns "" after its stack trace is printed.
         */
        private String formatDate(String dateStr){
            if(TextUtils.isEmpty(dateStr)) return "";
            SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-M-d");
            String ret = "";
            try {
                ret = targetDateFormat.format(srcDateFormat.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Stored in the row's tag so a recycled row skips the findViewById calls.
         */
        public class ViewHolder{
            public LinearLayout couponItemContainer;
            public RelativeLayout couponTypeContainer;
            public TextView couponTypeTv;
            public TextView deductionTv;
            public TextView nameTv;
            public TextView availableDateTv;
        }
    }
}
