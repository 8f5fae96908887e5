/*
 * Shows each TagInfo as a text cell from category_filter_item. The cell whose id equals
 * selectItemId is drawn in the red color and the rest in the dark grey one. A click on a cell
 * reports that tag's id to TagClickedListener. Colors are applied only in getView, so a new
 * selection shows once the rows are bound again.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.List;

public class FilterGridAdapter extends BaseAdapter {
	private Context context;
	private List<TagInfo> taglist;
	/**
	 * Stays 0 with the two-argument constructor, so a tag whose id is 0 is highlighted until
	 * another id is set.
	 */
	private long selectItemId;

	private TagClickedListener listener;

	class Holder {
		TextView tv;
	}

	public FilterGridAdapter(Context context, List<TagInfo> taglist) {
		this.context = context;
		this.taglist = taglist;
	}
	
	public FilterGridAdapter(Context context, List<TagInfo> taglist,int selectItemId) {
			this.context = context;
			this.taglist = taglist;
			this.selectItemId = selectItemId;
	}

	@Override
	public int getCount() {
		return taglist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_filter_item, null);
			holder = new Holder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TagInfo tagInfo = taglist.get(position);
		// The color is set in both branches because a recycled cell still has the color of its
		// last tag.
		if(selectItemId == tagInfo.id){
			holder.tv.setTextColor(context.getResources().getColor(R.color.common_red_bg_color));
		}else{
			holder.tv.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
		}
		holder.tv.setText(tagInfo.name);

		// Captures this position's tagInfo. The listener field is read at click time, so the
		// listener may be set after binding.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTagClicked(tagInfo.id);
				}

			}
		});

		return convertView;
	}

	public void setTagClickedListener(TagClickedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Does not redraw by itself; the new highlight appears when getView next runs, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectItemId(long selectItemId){
		this.selectItemId = selectItemId;
	}
	
	public interface TagClickedListener{
		public void onTagClicked(long tagId);
	}
	
}
