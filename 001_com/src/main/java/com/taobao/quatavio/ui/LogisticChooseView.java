/*
 * Bottom sheet listing the logistics providers of an order, with one row shown as checked. The
 * constructor stores its inputs and calls init, which inflates the menu, wires the close area,
 * builds the row adapter and fills it from the given list. Which row is checked is held only in
 * mCurSel: each row compares its position to it when drawn. A tap or showBottomMenu(int) changes
 * it, and a redraw moves the check mark. Closing through the close area dismisses without telling
 * the listener.
 */
package com.taobao.quatavio.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class LogisticChooseView extends BottomMenu implements View.OnClickListener {
    private ListViewAdapter<OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo> mAdapter;
    /**
     * Index of the checked row; it starts at 0, so the first row shows checked until
     * showBottomMenu(int) or a tap changes it.
     */
    private int                                                          mCurSel;
    private View                                                         mCloseBtn;
    private ListView                                                     mListView;
    /**
     * Added to the adapter only once in init, so changes made to this list afterwards are not
     * shown.
     */
    private List<OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo>   mLogisticsProviderInfos;
    private Context                                                      mContext;
    private LayoutInflater                                               mInflater;
    private LogisticItemChooseListener                                   mItemChooseListener;

    public LogisticChooseView(Context context,List<OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo> logisticsProviderInfos,LogisticItemChooseListener itemChooseListener) {
        super(context);
        mContext = context;
        mLogisticsProviderInfos = logisticsProviderInfos;
        mItemChooseListener = itemChooseListener;
        // init reads the context, list and listener, so they must be assigned before this call.
        init();
    }

    private void init(){
        mInflater = LayoutInflater.from(mContext);
        View containerView = mInflater.inflate(R.layout.menu_logistic_choose, null);
        addBottomMenu(containerView);
        mCloseBtn = containerView.findViewById(R.id.close_area);
        mCloseBtn.setOnClickListener(this);
        mListView = (ListView) containerView.findViewById(R.id.listview);
        mAdapter = new ListViewAdapter<OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo>() {
            @Override
            public View initListCell(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a
                // row view is first inflated.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_logistic_choose, null);
                    holder = new ViewHolder();
                    holder.logisticInfoView = (TextView) convertView.findViewById(R.id.logistic_info);
                    holder.checkView = (ImageView) convertView.findViewById(R.id.checkview);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo item = getItem(position);
                // The fee is appended only when positive, formatted by UIUtils.transferElement and
                // followed by the currency unit string; zero or a negative fee shows the provider
                // name alone.
                if (item.fee > 0) {
                    holder.logisticInfoView.setText(item.logisticsProviderName + ": " + UIUtils.transferElement(item.fee) + mContext
                            .getString(R.string.common_rmb_unit));
                } else {
                    holder.logisticInfoView.setText(item.logisticsProviderName);
                }



                // Both branches set an image because recycled rows would otherwise keep the check
                // state of the row they last showed.
                if (position == mCurSel) {
                    holder.checkView.setImageResource(R.drawable.rights_xuanzhong);
                } else {
                    holder.checkView.setImageResource(R.drawable.rights_xuanze);
                }

                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCurSel is set before the refresh so the redraw moves the check mark; the sheet
                // stays open after a choice.
                mCurSel = position;
                mAdapter.notifyDataSetChanged();
                if (mItemChooseListener != null) {
                    mItemChooseListener.logisticItemChooesed(mAdapter.getItem(position), position);
                }
            }
        });
        mAdapter.addAll(mLogisticsProviderInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_area) {
            dismiss();
        }
    }

    /**
     * Setting mCurSel before showing makes the first draw check the right row; an index outside
     * the list leaves every row unchecked.
     */
    public void showBottomMenu(int curSel){
        mCurSel = curSel;
        showBottomMenu();
    }

    public static class ViewHolder {
        ImageView checkView;
        TextView  logisticInfoView;
    }

    /**
     * Receives the tapped provider and its list position each time a row is tapped, including a
     * tap on the already checked row.
     */
    public interface LogisticItemChooseListener {
        void logisticItemChooesed(OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo logisticsProviderInfo, int position);
    }

}
