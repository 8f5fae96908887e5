/*
 * Adapter for a list of malls, where each row is a header with name, privilege count and distance
 * above an embedded grid of that mall's privileges. getView recycles rows through
 * PrivilegeMallHolder tags. bindPrivilegeMallEvent wires the header click, and
 * setPrivilegeMallItem fills the text, applies the expansion state and gives the grid a fresh
 * PrivilegeItemAdapter. At most one row is open: mSelectedPosition records which position that is
 * and mSelectedHolder the row view currently showing it, and setItemClickState updates both on a
 * header tap. Taps on a grid cell reach OnPrivClickListener as the mall position plus the
 * privilege position.
 */
package com.taobao.quatavio.adapter;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.PrivilegeMallInfo;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;

public class PrivilegeMallAdapter extends BaseAdapter {
    private static final String TAG = "PrivilegeMallAdapter";

    private BaseActivity mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<PrivilegeMallInfo> mListData = null;
    /**
     * Holder of the row currently bound to mSelectedPosition, or null when that row is not bound
     * or nothing is open. Used to collapse the old row directly when another header opens.
     */
    private PrivilegeMallHolder mSelectedHolder;
    /**
     * Starts at 0, so the first mall is expanded before any tap. A value of -1 means no row is
     * open.
     */
    private int mSelectedPosition = 0;
    private boolean mInited = false;
    private OnItemClickListener mItemClickListener = null;
    private OnPrivClickListener mPrivClickListener = null;

    public PrivilegeMallAdapter(BaseActivity context, ArrayList<PrivilegeMallInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListData = list;

    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        mItemClickListener = itemListener;
    }

    public void setOnPrivClickListener(OnPrivClickListener itemListener) {
        mPrivClickListener = itemListener;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every row makes the list treat no row as clickable or selectable as
        // a whole. Input arrives only through the header and grid listeners.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View linearLayout = null;
        PrivilegeMallHolder holder = null;
        if (convertView == null) {
            holder = new PrivilegeMallHolder();
            linearLayout = mInflater.inflate(R.layout.item_privilege_mall, null);
            getPrivilegeMallHolder(holder, linearLayout);
            linearLayout.setTag(holder);
        } else {
            linearLayout = convertView;
            holder = (PrivilegeMallHolder) linearLayout.getTag();
        }
        final PrivilegeMallHolder hodler_ = holder;
        final View view = linearLayout;
        bindPrivilegeMallEvent(hodler_, view, position);

        final int pos = position;
        setPrivilegeMallItem(hodler_, pos);

        return view;
    }

    private void getPrivilegeMallHolder(PrivilegeMallHolder holder, View linear) {

        holder.mallHeader = linear.findViewById(R.id.mall_header);
        holder.mallName = (TextView) linear.findViewById(R.id.mall_name);
        holder.mallDistance = (TextView) linear.findViewById(R.id.mall_distance);
        holder.mallArrow = (ImageView) linear.findViewById(R.id.mall_arrow);
        holder.mallPrivilege = (InsideGridView) linear.findViewById(R.id.mall_privilege);

    }

    private void bindPrivilegeMallEvent(final PrivilegeMallHolder mallHolder, View view, int position) {
        // With no listener registered the header gets no handler, so tapping it neither notifies
        // anyone nor toggles expansion.
        if (mItemClickListener != null) {
            final int pos = position;
            mallHolder.mallHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MJLogUtil.logD(TAG, "On item clicked, position: " + pos);
                    mItemClickListener.onClick(v, pos);
                    // The toggle uses the holder captured at bind time, and its position field
                    // gives the mall index as currently bound.
                    setItemClickState(mallHolder);
                }
            });
        }
    }

    private void setPrivilegeMallItem(PrivilegeMallHolder view, int position) {
        PrivilegeMallInfo item = mListData.get(position);

        if (item.poi != null) {
            if (item.privileges != null) {
                // Example: a mall named "Mall A" with 3 privileges shows "Mall A（3）" with
                // full-width brackets. A null privileges list blanks the whole name, not just the
                // count.
                view.mallName.setText(item.poi.name + "（" + item.privileges.size() + "）");
            } else {
                view.mallName.setText("");
            }
            if (item.poi.distance != null) {
                // The distance is divided by 1000 and rounded to one decimal, so 1234 shows as
                // "1.2Km". String.format uses the default locale, so the decimal separator can
                // vary.
                String distance = String.format("%.1f", item.poi.distance.doubleValue() / 1000);
                view.mallDistance.setText(distance + "Km");
            } else {
                view.mallDistance.setText("");
            }
        } else {
            view.mallName.setText("");
            view.mallDistance.setText("");
        }

        // Expansion state is applied on every bind from mSelectedPosition, which starts at 0. The
        // holder bound at the selected position becomes mSelectedHolder.
        view.position = position;
        if (position == mSelectedPosition) {
            view.mallArrow.setImageResource(R.drawable.arrow_up_circle);
            view.mallPrivilege.setVisibility(View.VISIBLE);
            mSelectedHolder = view;
        } else {
            view.mallArrow.setImageResource(R.drawable.arrow_down_circle);
            view.mallPrivilege.setVisibility(View.GONE);
            // A recycled holder that last showed the selected row now shows another position, so
            // it stops being the selected holder. Without this, setItemClickState would collapse a
            // row that no longer shows the open mall.
            if (mSelectedHolder == view) {
                mSelectedHolder = null;
            }
        }

        // A new inner adapter is built on every bind and wraps item.privileges directly. A null
        // list gives an empty grid, because PrivilegeItemAdapter.getCount checks for null.
        PrivilegeItemAdapter adapter = new PrivilegeItemAdapter(mContext, item.privileges);
        if (mPrivClickListener != null) {

            // pos fixes the mall index for this bind. The inner listener's own position argument
            // is the privilege index within the grid.
            final int pos = position;
            adapter.setOnItemClickListener(new PrivilegeItemAdapter.OnItemClickListener() {

                @Override
                public void onClick(View v, int position) {
                    mPrivClickListener.onClick(v, pos, position);
                }
            });
        }

        // An empty StateListDrawable has no drawable for any state, so grid cells show no selector
        // highlight when pressed.
        view.mallPrivilege.setSelector(new StateListDrawable());
        view.mallPrivilege.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setItemClickState(PrivilegeMallHolder view) {
        // Tapping an open row closes it and leaves no selected position, so later binds expand no
        // row.
        if (view.mallPrivilege.getVisibility() == View.VISIBLE) {
            view.mallArrow.setImageResource(R.drawable.arrow_down_circle);
            view.mallPrivilege.setVisibility(View.GONE);
            mSelectedHolder = null;
            mSelectedPosition = -1;
        } else {
            view.mallArrow.setImageResource(R.drawable.arrow_up_circle);
            view.mallPrivilege.setVisibility(View.VISIBLE);

            // Example: with row 0 open, tapping row 2 shows row 2's grid, collapses row 0 through
            // mSelectedHolder and sets mSelectedPosition to 2. If row 0 is not bound at that
            // moment, mSelectedHolder is null, and the next bind of position 0 collapses it
            // instead.
            if (mSelectedHolder != null) {
                mSelectedHolder.mallArrow.setImageResource(R.drawable.arrow_down_circle);
                mSelectedHolder.mallPrivilege.setVisibility(View.GONE);
            }
            mSelectedHolder = view;
            mSelectedPosition = view.position;
        }
    }

    public class PrivilegeMallHolder {
        View mallHeader;
        TextView mallName;
        TextView mallDistance;
        ImageView mallArrow;
        InsideGridView mallPrivilege;
        /**
         * Set on each bind to the position shown, and -1 until the first bind.
         */
        int position = -1;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnPrivClickListener {
        /**
         * position is the mall's index in this adapter, and priv_position is the index within that
         * mall's privileges.
         */
        void onClick(View v, int position, int priv_position);
    }
}
