/*
 * Supplies item views for a row of user icons from a list of UserInfo, but is not a framework
 * adapter. The caller asks getCount and getView directly, and notifyDataChanged only forwards to a
 * registered OnDataChangeListener. Each view shows the user's logo and a star badge whose image
 * depends on talent type. Taps on the logo area report the item index through OnItemClickListener.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class LineIconsAdapter {
    public static final String TAG = "LineIconsAdapter";
    public LayoutInflater mInflater;
    public ArrayList<UserInfo> mDataList;
    public Context mContext;

    public OnItemClickListener mItemClickListener = null;
    public OnDataChangeListener mDataChangeListener = null;

    /**
     * Compared with UserInfo.userType and talentType in setItemContent.
     */
    public static final int USER_TYPE_STAR = 2;
    public static final int TALENT_TYPE_NORMAL = 1;
    public static final int TALENT_TYPE_EMPLOYEES = 2;

    public LineIconsAdapter(Context context, ArrayList<UserInfo> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    /**
     * Holder for icon item.
     */
    public class Holder {
        public View iconLogo;
        public CircleImageView iconPhoto;
        public ImageView iconStar;
    }

    /**
     * Does not notify anyone. Call notifyDataChanged afterwards so the owner rebuilds its views.
     */
    public void setDataList(ArrayList<UserInfo> dataList) {
        mDataList = dataList;
    }

    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void notifyDataChanged() {
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChanged();
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Inflates and measures a throwaway item, so the width always comes from the item layout. Each
     * call creates a new view.
     */
    public int getItemWidth() {
        View childView = mInflater.inflate(R.layout.item_line_icon, null);
        UIUtils.measureView(childView);
        int iconW = childView.getMeasuredWidth();
        LogUtil.logD(TAG, "The view width: " + iconW);
        return iconW;
    }

    public View getView(View convertView, int index) {
        View view = null;
        Holder tag = null;

        if (convertView == null) {
            LogUtil.logD(TAG, "Will create new view, index: " + index);

            tag = new Holder();
            view = mInflater.inflate(R.layout.item_line_icon, null);

            tag.iconLogo = view.findViewById(R.id.line_icon_logo);
            tag.iconPhoto = (CircleImageView)view.findViewById(R.id.line_icon_photo);
            tag.iconStar = (ImageView)view.findViewById(R.id.line_icon_star);

            view.setTag(tag);
        } else {
            LogUtil.logD(TAG, "Will use old view, index: " + index);

            view = convertView;
            tag = (Holder)view.getTag();
            // A reused view shows a default image first, so the previous user's photo is not
            // visible while the new URL loads.
            tag.iconPhoto.setImageResource(R.drawable.kakalib_capture_info);
        }

        bindItemEvent(tag, view, index);
        setItemContent(tag, index);

        return view;
    }

    private void bindItemEvent(Holder tag, View view, final int index) {
        // The listener must be registered before getView for taps to be reported. The index is
        // captured when the view is bound.
        if (mItemClickListener != null) {
            tag.iconLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(v, index);
                }
            });
        }
    }

    private void setItemContent(Holder tag, int index) {
        // index must be within mDataList, because the list is read without a bounds check.
        UserInfo userInfo = mDataList.get(index);
        tag.iconPhoto.setImageUrl(userInfo.logoUrl);

        // Star users get a visible badge, blue when talentType is TALENT_TYPE_EMPLOYEES and red
        // for any other value. Everyone else gets INVISIBLE, which keeps the badge's space in the
        // layout.
        if (userInfo.userType == USER_TYPE_STAR) {
            tag.iconStar.setVisibility(View.VISIBLE);
            if (userInfo.talentType == TALENT_TYPE_EMPLOYEES) {
                tag.iconStar.setImageResource(R.drawable.ic_talent_blue);
            } else {
                tag.iconStar.setImageResource(R.drawable.ic_talent_red);
            }
        } else {
            tag.iconStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callback of item click event.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnDataChangeListener {
        void onDataChanged();
    }
}
