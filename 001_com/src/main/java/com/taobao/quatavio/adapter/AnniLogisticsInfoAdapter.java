/*
 * Renders logistics trace entries as rows with a timeline style. getView inflates or reuses a row
 * and caches its child views in a holder. It then styles the row by its position and fills in the
 * description and time. The first entry gets the current-step icon and enabled colours. Every
 * other entry gets the earlier-step icon and disabled colours, and the last entry also has
 * different banner visibility. The list is held by reference, so a caller that changes it must
 * notify the adapter.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;

import java.util.ArrayList;

public class AnniLogisticsInfoAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<LogistcsTraceInfo> mListData;

    private Context mContext = null;

    public AnniLogisticsInfoAdapter(Context context, ArrayList<LogistcsTraceInfo> listData) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount()
    {
    	if(mListData != null) {
            return mListData.size();
        }
    	return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always returns 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	LogistcsTraceInfo logisticsInfo = mListData.get(position);
    	HolderLogisticsInfo holder = null;
		// Inflating with a null parent means the list does not supply the row root's layout
		// params. The holder stored as the tag lets recycled rows skip the findViewById lookups.
		if (convertView == null)
        {
			holder = new HolderLogisticsInfo();

			convertView = mInflater.inflate(R.layout.anni_logistics_item,null);
			holder.logisticsImage = (ImageView) convertView.findViewById(R.id.ic_logistics);
			holder.bannerView1 = convertView.findViewById(R.id.banner_1);
			holder.bannerView2 = convertView.findViewById(R.id.banner_2);
			holder.bannerView3 = convertView.findViewById(R.id.banner_3);
			holder.logisticsDes = (TextView) convertView.findViewById(R.id.logistics_des);
			holder.logisticsTime = (TextView) convertView.findViewById(R.id.logistics_time);

			convertView.setTag(holder);
        }
		else
        {
			holder = (HolderLogisticsInfo) convertView.getTag();
        }

		// Each branch sets the icon, all three banners and both colours, so a recycled row keeps
		// nothing from its earlier position. Position 0 is tested first, so with a single entry
		// (where size()-1 is also 0) that row is styled as current. With three entries, row 0 is
		// current, row 2 takes the last-row branch and row 1 the middle branch.
		if(position == 0)
		{
			holder.logisticsImage.setImageResource(R.drawable.current_logistics);
			holder.bannerView1.setVisibility(View.INVISIBLE);
			holder.bannerView2.setVisibility(View.VISIBLE);
			holder.bannerView3.setVisibility(View.VISIBLE);

			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
		}else if(position == mListData.size()-1)
		{
			// Last row: banner 1 is visible, banner 2 is invisible but keeps its space, and banner
			// 3 is gone and takes no space.
			holder.logisticsImage.setImageResource(R.drawable.before_logistics);
			holder.bannerView1.setVisibility(View.VISIBLE);
			holder.bannerView2.setVisibility(View.INVISIBLE);
			holder.bannerView3.setVisibility(View.GONE);

			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
		}else
		{
			holder.logisticsImage.setImageResource(R.drawable.before_logistics);
			holder.bannerView1.setVisibility(View.VISIBLE);
			holder.bannerView2.setVisibility(View.VISIBLE);
			holder.bannerView3.setVisibility(View.VISIBLE);

			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
		}

		// Empty desc or time clears the text, so a recycled row does not show an earlier
		// entry's text.
		if(!TextUtils.isEmpty(logisticsInfo.desc))
		{
			holder.logisticsDes.setText(logisticsInfo.desc);
		}
		else
		{
			holder.logisticsDes.setText("");
		}

		if(!TextUtils.isEmpty(logisticsInfo.time))
		{
			holder.logisticsTime.setText(logisticsInfo.time);
		}
		else
		{
			holder.logisticsTime.setText("");
		}

        return convertView;
    }

    /**
     * View控件持有类
     */
    static class HolderLogisticsInfo
    {
    	/**
    	 * Filled once per inflated row and reused through the row's tag.
    	 */
    	ImageView logisticsImage;
    	View bannerView1;
    	View bannerView2;
    	View bannerView3;
    	TextView logisticsDes;
    	TextView logisticsTime;
    }

}
