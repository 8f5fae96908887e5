/*
 * Binds a list of mall member rights to grid cells, each showing an icon, a name and a remark, and
 * opens the right's page when its clickable area is tapped. getView reuses recycled cells through
 * a MemberRightHolder kept in the view's tag. The click listener picks where to go from the
 * right's url, instanceId or snapshotId, in that order. Every tap also reports the mall id, the
 * member's opened and bound flags and the right's title to TBSUtil.ctrlClicked, so memberInfo must
 * be non-null by the time a cell is clicked.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerMemberRightsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read only inside the click handler, where its member and binding flags go into the click
     * report.
     */
    private LeaguerMemberInfo memberInfo;
    private List<POIRightsService.MallRightsTypes> memberRights;
    private long mallId;

    public LeaguerMemberRightsAdapter(Context context, long mallId, LeaguerMemberInfo memberInfo, List<POIRightsService.MallRightsTypes> memberRights) {
        this.context = context;
        this.mallId = mallId;
        this.memberInfo = memberInfo;
        this.memberRights = memberRights;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly, so they
        // must only be called for positions below this count.
        return memberRights != null ? memberRights.size() : 0;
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
        View view;
        MemberRightHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.leaguer_activity_detail_header_gridview_item, parent, false);
            holder = new MemberRightHolder(view);
            // The holder is kept in the tag so that later binds of this recycled cell skip the
            // findViewById lookups.
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (MemberRightHolder) view.getTag();
        }

        // Declared final so the anonymous listener below can capture the right for this position.
        final POIRightsService.MallRightsTypes memberRight = memberRights.get(position);
        holder.imageView.setImageUrl(memberRight.icon);
        holder.textView.setText(memberRight.name);
        holder.subTextView.setText(memberRight.remark);

        // A new listener is built on every bind and replaces the one from the cell's previous
        // position, so a recycled cell never opens a stale right.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties p = new Properties();
                p.put("mallId", "" + mallId);
                p.put("opened", "" + memberInfo.member);
                p.put("binded", "" + memberInfo.binding);
                p.put("title", "" + memberRight.name);
                if (memberRight.url != null) {
                    p.put("url", "" + memberRight.url);
                    NavUtil.startWithUrl(context, memberRight.url);
                } else if (memberRight.instanceId != null) {
                    p.put("instanceId", "" + memberRight.instanceId);
                    NavUtil.startWithUrl(context, "miaojie://coupon/instance?instanceId=" + memberRight.instanceId + "&mallId=" + mallId);
                } else if (memberRight.snapshotId != null) {
                    p.put("snapshotId", "" + memberRight.snapshotId);
                    NavUtil.startWithUrl(context, "miaojie://coupon/detail?snapshotId=" + memberRight.snapshotId + "&mallId=" + mallId);
                }
                TBSUtil.ctrlClicked(context, "MbrRightEnter", p);
            }
        };
        // Only the click_view child inside the cell reacts to taps, not the whole cell.
        holder.itemView.findViewById(R.id.click_view).setOnClickListener(onClickListener);

        return view;
    }

    public static class MemberRightHolder {
        View itemView;
        MJUrlImageView imageView;
        TextView textView;
        TextView subTextView;

        public MemberRightHolder(View itemView) {
            this.itemView = itemView;
            // Looks up the three views once per inflated cell; getView then only sets their
            // content.
            textView = (TextView) itemView.findViewById(R.id.leaguer_level);
            subTextView = (TextView) itemView.findViewById(R.id.sub_title);
            imageView = (MJUrlImageView) itemView.findViewById(R.id.leaguer_level_image);
        }
    }
}
