/*
 * Shows each mall rights type as an icon, a name and a remark, reusing rows through a holder
 * stored in the view tag. A tap on the item's click_view view builds click properties from the
 * mall id, the member info and the item. It then navigates by the first target present, checked in
 * the order url, instanceId, snapshotId. The MbrRightEnter click event is reported after that
 * check, even when no target exists.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerMemberRightsAdapter extends BaseAdapter {

    private List<POIRightsService.MallRightsTypes> memberRights;
    private long mallId;
    /**
     * Dereferenced on every tap for member and binding, so it must be non-null by the time a user
     * taps an item.
     */
    private LeaguerMemberInfo memberInfo;
    private Context context;

    public LeaguerMemberRightsAdapter(Context context, long mallId, LeaguerMemberInfo memberInfo, List<POIRightsService.MallRightsTypes> memberRights){
        this.context = context;
        this.mallId = mallId;
        this.memberInfo = memberInfo;
        this.memberRights = memberRights;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard.
        if (memberRights != null) {
            return memberRights.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return memberRights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberRightHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the item its layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_header_gridview_item,parent,false);
            holder = new MemberRightHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberRightHolder) convertView.getTag();
        }
        // Icon, name and remark are set on every bind, so recycled views show the current item.
        final POIRightsService.MallRightsTypes memberRight = memberRights.get(position);
        holder.imageView.setImageUrl(memberRight.icon);
        holder.textView.setText(memberRight.name);
        holder.subTextView.setText(memberRight.remark);

        // A new listener is attached on each bind and replaces the previous one, so it always
        // captures the current memberRight.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("opened", "" + memberInfo.member);//是否开通会员
                properties.put("binded", "" + memberInfo.binding);//是否绑卡
                properties.put("title", "" + memberRight.name);
                // If url, instanceId and snapshotId are all null, nothing opens, but the event is
                // still sent with mallId, opened, binded and title.
                if (memberRight.url != null) {
                    properties.put("url", "" + memberRight.url);
                    NavUtil.startWithUrl(context, memberRight.url);
                } else if (memberRight.instanceId != null) {
                    properties.put("instanceId", "" + memberRight.instanceId);
                    NavUtil.startWithUrl(context,"miaojie://coupon/instance?instanceId="+memberRight.instanceId + "&mallId=" + mallId);
                } else if (memberRight.snapshotId != null) {
                    properties.put("snapshotId", "" + memberRight.snapshotId);
                    NavUtil.startWithUrl(context,"miaojie://coupon/detail?snapshotId="+memberRight.snapshotId + "&mallId=" + mallId);
                }
                TBSUtil.ctrlClicked(context, "MbrRightEnter", properties);
            }
        };
        // Only the click_view child reacts to taps, not the whole item view.
        holder.itemView.findViewById(R.id.click_view).setOnClickListener(listener);

        return convertView;
    }

    /**
     * Caches the three child views looked up once per inflated view.
     */
    public static class MemberRightHolder {
        TextView textView;
        TextView subTextView;
        MJUrlImageView imageView;
        View itemView;

        public MemberRightHolder(View itemView) {
            this.itemView = itemView;
            this.textView = (TextView) itemView.findViewById(R.id.leaguer_level);
            this.subTextView = (TextView) itemView.findViewById(R.id.sub_title);
            this.imageView = (MJUrlImageView) itemView.findViewById(R.id.leaguer_level_image);
        }
    }
}
