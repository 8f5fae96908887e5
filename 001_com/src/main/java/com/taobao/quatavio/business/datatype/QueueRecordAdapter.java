/*
 * Turns a list of QueueOrderInfo records into the rows of a queue-history list. getView inflates a
 * row or reuses one and keeps its child views in a HolderQueueRecord stored as the view's tag. It
 * then rebinds the click handler through bindItemEvent and fills the row according to the record's
 * state code. Taps on a row's action area go to the OnInformClickListener set by the caller,
 * together with the row's position. The adapter reads the very list it was given, so changes the
 * caller makes to that list show up in the rows on the next redraw.
 */
package com.taobao.quatavio.business.datatype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;

public class QueueRecordAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<QueueOrderInfo> queueNumberDatas = new ArrayList<QueueOrderInfo>();
    //--status
    private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0;
    /**
     * These values must match QueueOrderInfo.state. 0 and 11 render alike, and 8 to 10 fall to
     * the default case.
     */
    private final int QUEUE_STATUS_QUEUE_ING = 1;
    /**
     * States 2 and 3 render the same way: a wait count, the queue number, and a cancel action when
     * the record has a phone.
     */
    private final int QUEUE_STATUS_QUEUE_QUEUED = 2;
    private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3;
    /**
     * States 4 and 5 render the same way: the queue number with no wait count and no action.
     */
    private final int QUEUE_STATUS_CALL = 4;
    private final int QUEUE_STATUS_EAT = 5;
    /**
     * States 6 and 7 differ only in their status image; both offer the queue-again action.
     */
    private final int QUEUE_STATUS_PASS = 6;
    private final int QUEUE_STATUS_CANCEL = 7;
    /**
     * The case labels in getView need compile-time constants. These private final ints with
     * literal initializers qualify, so making any of them a computed value would stop the switch
     * compiling.
     */
    private final int QUEUE_STATUS_QUEUE_FAIL = 11;
    /**
     * Caches a row's child views so a recycled row skips findViewById; getView stores it with
     * setTag and reads it back with getTag.
     */
    static class HolderQueueRecord {
        View dividerLine;
        TextView shopName;
        TextView waitNumber;
        TextView queueNumber;
        TextView queueName;
        ImageView queueStatusImage;
        RelativeLayout queueDoArea;
        ImageView queueDoIcon;
        TextView queueuDoText;
        RelativeLayout queueNumberArea;
    }
    /**
     * Keeps the caller's list itself, replacing the empty list from the field initializer. A null
     * list is allowed, and getCount then reports zero rows.
     */
    public QueueRecordAdapter(Context context,ArrayList<QueueOrderInfo> datas) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        queueNumberDatas = datas;
    }

    /**
     * Null until setOnInformClickListener is called; while it is null, taps on the action area do
     * nothing.
     */
    public OnInformClickListener mInformListener = null;
    public void setOnInformClickListener(OnInformClickListener listener) {
        this.mInformListener = listener;
    }

    /**
     * Callback for taps on a row's action area: v is the tapped view and position is the row's
     * index in the adapter's list.
     */
    public interface OnInformClickListener {
        public void onClick(View v, int position);
    }
    @Override
    public int getCount() {
        return queueNumberDatas != null ? queueNumberDatas.size() :0 ;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so the listener's position, used as an index into the
        // list given to the constructor, is the way back to a record.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderQueueRecord holder = null;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            holder = new HolderQueueRecord();
            convertView = mInflater.inflate(R.layout.queue_record_list, null);
            holder.dividerLine = convertView.findViewById(R.id.divider_line_1);
            holder.shopName = (TextView) convertView.findViewById(R.id.queue_merchant_name);
            holder.waitNumber = (TextView)convertView.findViewById(R.id.wait_number);
            holder.queueNumber = (TextView)convertView.findViewById(R.id.queue_number);
            holder.queueName = (TextView)convertView.findViewById(R.id.queue_name);
            holder.queueStatusImage = (ImageView)convertView.findViewById(R.id.queue_status);
            holder.queueDoArea = (RelativeLayout)convertView.findViewById(R.id.queue_do_area);
            holder.queueDoIcon = (ImageView)convertView.findViewById(R.id.queue_do_icon);
            holder.queueuDoText = (TextView)convertView.findViewById(R.id.queue_to_do);
            holder.queueNumberArea = (RelativeLayout)convertView.findViewById(R.id.queue_number_area);
            convertView.setTag(holder);
        } else {
            holder = (HolderQueueRecord) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so the listener always captures the current
        // position; otherwise a recycled row would report the position it was first built for.
        bindItemEvent(holder, convertView, position);

        holder.shopName.setText(queueNumberDatas.get(position).shopName);
        holder.queueName.setText(queueNumberDatas.get(position).queueName);
        // Reset before the switch because a recycled row may have had its action area hidden by an
        // earlier state; the cases that hide it do so after this line.
        holder.queueDoArea.setVisibility(View.VISIBLE);
        // The first row has no divider above it: position 0 hides the divider and position 1 shows
        // it.
        holder.dividerLine.setVisibility(position == 0?View.GONE:View.VISIBLE);
        // A state with no case here shows dashes, no status image and no action.
        switch (queueNumberDatas.get(position).state) {
            // Every branch sets the wait text, the queue number, the number-area background and
            // the status image, so a recycled row keeps none of the old row's values. The action
            // text and icon are set only where the action area stays visible.
            case QUEUE_STATUS_QUEUE_NOT_SUCCESS:
                holder.waitNumber.setText("--");
                holder.queueNumber.setText("--");
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.queueStatusImage.setImageResource(R.drawable.queue_shibai);
                // "重新排队" is the queue-again label, paired with the start icon; states 0, 6, 7 and
                // 11 show it.
                holder.queueuDoText.setText("重新排队");
                holder.queueDoIcon.setImageResource(R.drawable.queue_start);
                break;
            case QUEUE_STATUS_QUEUE_FAIL:
                holder.waitNumber.setText("--");
                holder.queueNumber.setText("--");
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.queueStatusImage.setImageResource(R.drawable.queue_shibai);
                holder.queueuDoText.setText("重新排队");
                holder.queueDoIcon.setImageResource(R.drawable.queue_start);
                break;
            case QUEUE_STATUS_QUEUE_ING:
                holder.waitNumber.setText("--");
                holder.queueNumber.setText("--");
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);
                holder.queueStatusImage.setImageResource(R.drawable.queue_linghaoing);
                // Cancelling is offered only when the record has a non-empty phone. With no phone
                // the action area is hidden, so no cancel tap can reach the listener.
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
                    holder.queueuDoText.setText("取消排队");
                    holder.queueDoIcon.setImageResource(R.drawable.queue_cancel);
                } else {
                    holder.queueDoArea.setVisibility(View.GONE);
                }
                break;
            case QUEUE_STATUS_QUEUE_QUEUED:
                // States 2 and 3 read queueOrderState.wait, so records in these states need
                // queueOrderState set. A wait of "5" shows as "5桌", and an empty or null wait
                // shows "--".
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueOrderState.wait)) {
                    holder.waitNumber.setText(queueNumberDatas.get(position).queueOrderState.wait +"桌");
                } else {
                    holder.waitNumber.setText("--");
                }
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);

                if(!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
                    holder.queueuDoText.setText("取消排队");
                    holder.queueDoIcon.setImageResource(R.drawable.queue_cancel);
                } else {
                    holder.queueDoArea.setVisibility(View.GONE);
                }
                holder.queueStatusImage.setImageResource(R.drawable.queue_yilinghao);
                break;
            case QUEUE_STATUS_QUEUE_QUEUED1:
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueOrderState.wait)) {
                    holder.waitNumber.setText(queueNumberDatas.get(position).queueOrderState.wait +"桌");
                } else {
                    holder.waitNumber.setText("--");
                }
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);

                if(!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
                    holder.queueuDoText.setText("取消排队");
                    holder.queueDoIcon.setImageResource(R.drawable.queue_cancel);
                } else {
                    holder.queueDoArea.setVisibility(View.GONE);
                }
                holder.queueStatusImage.setImageResource(R.drawable.queue_yilinghao);
                break;
            case QUEUE_STATUS_CALL:
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.waitNumber.setText("--");
                holder.queueStatusImage.setImageResource(R.drawable.queue_yijiucan);
                holder.queueDoArea.setVisibility(View.GONE);
                break;
            case QUEUE_STATUS_EAT:
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.waitNumber.setText("--");
                holder.queueStatusImage.setImageResource(R.drawable.queue_yijiucan);
                holder.queueDoArea.setVisibility(View.GONE);
                break;
            case QUEUE_STATUS_PASS:
                holder.waitNumber.setText("--");
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.waitNumber.setText("--");
                holder.queueStatusImage.setImageResource(R.drawable.queue_guohao);
                holder.queueuDoText.setText("重新排队");
                holder.queueDoIcon.setImageResource(R.drawable.queue_start);
                break;
            // Same as state 6 except for the cancelled status image.
            case QUEUE_STATUS_CANCEL:
                if(!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
                    holder.queueNumber.setText(queueNumberDatas.get(position).queueNum);
                } else {
                    holder.queueNumber.setText("--");
                }
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.waitNumber.setText("--");
                holder.queueStatusImage.setImageResource(R.drawable.queue_quxiao);
                holder.queueuDoText.setText("重新排队");
                holder.queueDoIcon.setImageResource(R.drawable.queue_start);
                break;
            default:
                holder.waitNumber.setText("--");
                holder.queueNumber.setText("--");
                holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
                holder.queueStatusImage.setImageDrawable(null);
                holder.queueDoArea.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * position and convertView are final so the anonymous listener can capture them; each bind
     * replaces the action area's previous listener.
     */
    private void bindItemEvent(HolderQueueRecord holder, final View convertView, final int position) {
        convertView.findViewById(R.id.queue_do_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, not at bind time, so a listener set
                // after the rows are drawn still receives taps.
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });
    }
}
