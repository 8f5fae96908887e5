/*
 * Adapter that fills a grid of privilege cells from a list of PrivilegeItemInfo, one cell per
 * entry. getView inflates or recycles a cell and caches its child views and original background in
 * an ItemHolder. bindPrivilegeItemEvent then attaches or clears the click handler, and
 * setPrivilegeItem writes the logo, title, background and "later" marker. The list is kept by
 * reference, so changes made to it by the caller show up on the next bind.
 */
package com.taobao.quatavio.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeItemAdapter extends BaseAdapter {
    private static final String TAG = "PrivilegeItemAdapter";

    private BaseActivity mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<PrivilegeItemInfo> mListData = null;
    /**
     * Optional. While null, no cell gets a click handler.
     */
    private OnItemClickListener mItemClickListener = null;

    /**
     * Only types 1, 2 and 4 are compared in setPrivilegeItem. Types 3 and 5 fall into the default
     * branch along with any unlisted value.
     */
    private static final int PRIV_TYPE_ONLY_SHOW = 1;
    private static final int PRIV_TYPE_UMP_COUPON = 2;
    private static final int PRIV_TYPE_ALIPAY_RED_PAK = 3;
    private static final int PRIV_TYPE_PARKING = 4;
    private static final int PRIV_TYPE_KUAIDI_RED_PAK = 5;

    public PrivilegeItemAdapter(BaseActivity context, ArrayList<PrivilegeItemInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListData = list;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        mItemClickListener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View linearLayout = null;
        ItemHolder holder = null;
        // A fresh cell is inflated without a parent. Its holder is built once and stored as the
        // view tag so recycled cells skip the findViewById lookups.
        if (convertView == null) {
            holder = new ItemHolder();
            linearLayout = mInflater.inflate(R.layout.item_privilege_grid, null);

            getPrivilegeItemHolder(holder, linearLayout);
            linearLayout.setTag(holder);
        } else {
            linearLayout = convertView;
            holder = (ItemHolder) linearLayout.getTag();
            // A recycled cell still shows the previous item's logo, so it is reset to the default
            // before the new image URL is set.
            holder.privilegeLogo.setImageResource(R.drawable.priv_logo_default);
        }
        final ItemHolder hodler_ = holder;
        final View view = linearLayout;
        // Both helpers read mListData at this position again, so the list must still hold that
        // index when getView runs.
        bindPrivilegeItemEvent(hodler_, view, position);

        final int pos = position;
        setPrivilegeItem(hodler_, view, pos);

        return view;
    }

    private void getPrivilegeItemHolder(ItemHolder holder, View linear) {
        holder.privilegeLogo = (MJUrlImageView) linear.findViewById(R.id.privilege_logo);
        holder.privilegeInfo = (TextView) linear.findViewById(R.id.privilege_info);
        holder.privilegeLater = (ImageView) linear.findViewById(R.id.privilege_later);
        // The background is captured at inflation, before setPrivilegeItem can replace it. It
        // therefore holds the layout's own background, which can be restored when a recycled cell
        // later shows a type 1, 2 or 4 item.
        holder.defaultBackground = linear.getBackground();

    }

    private void bindPrivilegeItemEvent(final ItemHolder viewHolder, View view, int position) {
        // Copied to a final local so the anonymous listener reports the position this cell was
        // bound for.
        final int pos = position;

        PrivilegeItemInfo itemInfo = mListData.get(position);

        // The click listener is attached only when one is registered and the item is not "coming".
        // Otherwise any listener left from an earlier item is cleared.
        if (mItemClickListener != null && !itemInfo.coming) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MJLogUtil.logD(TAG, "On item clicked, position: " + pos);
                    mItemClickListener.onClick(v, pos);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    private void setPrivilegeItem(ItemHolder view, View v, int position) {
        PrivilegeItemInfo item = mListData.get(position);
        int type = item.offerType;
        // Logo and title are written on every bind whatever the flags, so a recycled cell never
        // keeps the previous item's content.
        view.privilegeLogo.setImageUrl(item.pic);
        view.privilegeInfo.setText(item.title);

        // Checks run in order and the first match decides. "coming" wins over "needReceive", and
        // only then is offerType looked at. With neither flag, types 1, 2 and 4 get the cell's
        // original background. Every other type gets the unused background.
        if (item.coming) {
            // Example: an item with coming set and offerType 1 still gets the unused background
            // and a visible later marker, because the type is never checked in this branch.
            v.setBackgroundResource(R.drawable.shape_rect_grid_unused);
            view.privilegeLater.setVisibility(View.VISIBLE);
        } else if (item.needReceive) {
            v.setBackgroundResource(R.drawable.shape_rect_grid_unused);
            view.privilegeLater.setVisibility(View.GONE);
        } else {
            if (type == PRIV_TYPE_ONLY_SHOW || type == PRIV_TYPE_PARKING || type == PRIV_TYPE_UMP_COUPON) {
                v.setBackgroundDrawable(view.defaultBackground);
                view.privilegeLater.setVisibility(View.GONE);
            } else {
                v.setBackgroundResource(R.drawable.shape_rect_grid_unused);
                view.privilegeLater.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Per-cell cache of child views plus the background captured at inflation. One instance lives
     * in each cell's tag.
     */
    public class ItemHolder {
        MJUrlImageView privilegeLogo;
        TextView privilegeInfo;
        ImageView privilegeLater;
        Drawable defaultBackground;
    }

    /**
     * Receives the clicked cell view and its position in this adapter's list.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
