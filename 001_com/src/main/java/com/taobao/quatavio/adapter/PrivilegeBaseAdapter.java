/*
 * Shows a list of privilege entries, each row with a logo loaded from a URL and a title, using a
 * holder cached in the row's tag. Rows whose item is flagged coming are not clickable. The other
 * rows pass clicks, with their position, to an optional OnItemClickListener. Each row is bound in
 * two steps: click handling first, then the logo and the text.
 */
package com.taobao.quatavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeBaseAdapter extends BaseAdapter{
	
	private final static String TAG = "PrivilegeBaseAdapter";

	private BaseActivity mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<PrivilegeItemInfo> mListData = null;
	private OnItemClickListener mItemClickListener = null;
	
	public PrivilegeBaseAdapter(BaseActivity context, ArrayList<PrivilegeItemInfo> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = data;
	}

	public interface OnItemClickListener{
		public void onClick(View v, int pos);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mItemClickListener = listener;
	}
	
	public int getCount() {
		return (null == mListData) ? 0 : mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ItemHolder holder = null;
		
		if (view == null) {
			holder = new ItemHolder();
			view = mInflater.inflate(R.layout.item_privilege_base, null);
			getPrivilegeItemHolder(holder, view);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
			// A reused row is reset to the default logo before setPrivilegeItem sets the new
			// item's URL, so it does not start from the previous item's image.
			holder.privilegeLogo.setImageResource(R.drawable.priv_logo_default);
		}
		
		bindPrivilegeItemEvent(holder, view, position);
		setPrivilegeItem(holder, position);
		
		return view;
	}
	
	private void getPrivilegeItemHolder(ItemHolder holder, View view){
		
		holder.privilegeLogo = (MJUrlImageView) view.findViewById(R.id.privilege_logo);
		holder.privilegeInfo = (TextView) view.findViewById(R.id.privilege_info);
	}
	
	private void bindPrivilegeItemEvent(ItemHolder holder, View view, final int pos){
		
		PrivilegeItemInfo itemInfo = (PrivilegeItemInfo) mListData.get(pos);
		
		// Clicks are wired only when a listener exists and the item is not marked coming.
		// Otherwise the listener is cleared, so a recycled row does not keep the handler of the
		// item it showed before.
		if (null != mItemClickListener && !itemInfo.coming){
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					MJLogUtil.logD(TAG, "On item clicked, position: " + pos);
					mItemClickListener.onClick(v, pos);
				}
			});
		} else {
			view.setOnClickListener(null);
		}
	}
	
	private void setPrivilegeItem(ItemHolder holder, int position){
		
		PrivilegeItemInfo item = mListData.get(position);
		holder.privilegeLogo.setImageUrl(item.pic);
		holder.privilegeInfo.setText(item.title);
	}
	
	public class ItemHolder{
		
		MJUrlImageView privilegeLogo;
		TextView privilegeInfo;
	}
}
