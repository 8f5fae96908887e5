/*
 * Drives a horizontal tab bar of membership card types, with one tab per DisplayRights entry
 * showing a yuan amount and a description. The adapter keeps the selected index itself: the
 * selected tab hides its bottom line and is marked selected. A tap stores the new index, rebinds
 * every tab so only one looks selected, and then forwards the tap to an optional
 * AdapterView.OnItemClickListener.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService.DisplayRights;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;

import java.util.ArrayList;

/**
 * 会员卡类型TabBar
 */
public class LeaguerLevelTabAdpater extends RecyclerView.Adapter<LeaguerLevelTabAdpater.ItemHolder> {

    private Activity thisActivity;
    private RecyclerView outContext;
    private ArrayList<DisplayRights> list;
    /**
     * Index of the highlighted tab; it starts at the first tab.
     */
    private int selectedPosition = 0;

    private AdapterView.OnItemClickListener onItemClickListener;

    public LeaguerLevelTabAdpater(Activity context, RecyclerView outContext, ArrayList<DisplayRights> list) {
        this.thisActivity = context;
        this.outContext = outContext;
        this.list = list;
    }

    @Override
    public LeaguerLevelTabAdpater.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = thisActivity.getLayoutInflater().inflate(R.layout.leaguer_level_tab_item_view, outContext, false);
        return new LeaguerLevelTabAdpater.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemiHloder, int pos) {
        final int position = pos;
        final LeaguerLevelTabAdpater.ItemHolder itemHolder = (ItemHolder) itemiHloder;

        DisplayRights data = list.get(position);
        // The title is formatted as money with a yuan sign in front.
        String source = "¥" + FormatUtil.formatMony(data.title);
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        // Only the first character, the "¥" sign, is drawn at 70% size.
        builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemHolder.title.setText(builder);

        itemHolder.subTitle.setText(data.description);
        // The "new" badge shows only for tag 1 when isOwer is 0.
        if (data.tags == 1 && data.isOwer == 0) {
            itemHolder.tag.setVisibility(View.VISIBLE);
            itemHolder.tag.setImageResource(R.drawable.leaguer_icon_new);
        } else {
            itemHolder.tag.setVisibility(View.GONE);
        }
        // The selected tab drops its bottom line, which is how it appears joined to the content
        // below.
        if (position == selectedPosition) {
            itemHolder.bottomLine.setVisibility(View.GONE);
            itemHolder.itemView.setSelected(true);
        } else {
            itemHolder.bottomLine.setVisibility(View.VISIBLE);
            itemHolder.itemView.setSelected(false);
        }

        itemHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The position is the one captured when this row was bound.
                selectedPosition = position;
                // Every tab is rebound so the old selection loses its highlight.
                notifyItemRangeChanged(0, getItemCount());

                if (onItemClickListener != null) {
                    // The listener gets a null parent and id 0, so it can rely only on the view
                    // and position.
                    onItemClickListener.onItemClick(null, itemHolder.itemView, position, 0);
                }
            }
        });
    }


    /**
     * Out-of-range values fall back to 0; for example, with 3 tabs setSelection(5) selects tab 0.
     * Nothing is redrawn, so call it before binding or notify afterwards.
     */
    public void setSelection(int pos) {
        this.selectedPosition = pos > -1 && pos < getItemCount() ? pos : 0;
    }

    public int getSelection() {
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView tag;
        public TextView title;
        public TextView subTitle;
        public View bottomLine;

        public ItemHolder(View itemView) {
            super(itemView);
            tag = (ImageView) itemView.findViewById(R.id.tag);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Passing null turns off forwarding of tab taps.
     */
    public void seOnItemClickLinsenter(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
