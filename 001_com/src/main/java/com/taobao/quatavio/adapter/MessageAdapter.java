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
import com.taobao.quatavio.business.datatype.MessageInfo;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Rows share one avatar chosen by the adapter-wide type, not by each message.
 */
public class MessageAdapter extends BaseAdapter{
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private ArrayList<MessageInfo> mListData = new ArrayList<>();
    public OnInformClickListener mInformListener = null;
    public OnLongInformClickListener mOnLongInformClickListener = null ;
    /**
     * Avatar selector: 2 shows the activity/store image, and every other value shows the system
     * image.
     */
    private int type ;

    public MessageAdapter(Context context, ArrayList<MessageInfo> dataList,int type){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = dataList;
        this.type = type;
    }
    //设置消息点击的监听事件
    public void setOnInformClickListener(OnInformClickListener listener){
        mInformListener = listener;
    }
    public void setOnLongInformClickListener(OnLongInformClickListener listener){
        mOnLongInformClickListener = listener ;
    }
    @Override
    public int getCount() {
        return mListData!=null ? mListData.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderMessage holder = null;
        if(convertView == null){
            holder = new HolderMessage();
            convertView = mInflater.inflate(R.layout.message_listview,null);
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.person_picture);
            holder.messageTag = (ImageView) convertView.findViewById(R.id.messageTag);
            holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
            holder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(holder);
        }else {
            holder = (HolderMessage) convertView.getTag();
        }
        // Click handlers are rebound on each call so they carry this row's position.
        bindItemEvent(holder,convertView,position);
        switch (type){
            case 1 :
                holder.circleImageView.setImageResource(R.drawable.system_message);
                break;
            case 2 :
                holder.circleImageView.setImageResource(R.drawable.activity_or_store_message);
                break;
            case 3:
                holder.circleImageView.setImageResource(R.drawable.system_message);
                break;
            default:
                holder.circleImageView.setImageResource(R.drawable.system_message);
                break;
        }
        // Content and time are set only when present; otherwise the row keeps its previous text.
        if (mListData.get(position).content != null){
            holder.messageContent.setText(mListData.get(position).content);
        }
        if (!TextUtils.isEmpty(mListData.get(position).msgTime)){
            holder.messageTime.setText(mListData.get(position).msgTime);
        }
        // The unread marker is hidden only when hasRead is exactly "true"; null, empty or any
        // other value shows it.
        if (!TextUtils.isEmpty(mListData.get(position).hasRead)) {
            if (mListData.get(position).hasRead.equals("true")){
                holder.messageTag.setVisibility(View.GONE);
            } else {
                holder.messageTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.messageTag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 绑定item里的事件
     * @param holderMessage
     * @param convertView
     * @param position
     */
    private void bindItemEvent(HolderMessage holderMessage, View convertView,final int position){
        // 消息区域的点击与长按
        View infoArea = convertView.findViewById(R.id.info_area);

        infoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInformListener != null){
                    mInformListener.onClick(v,position);
                }
            }
        });
        infoArea.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if(mOnLongInformClickListener!=null){
                    mOnLongInformClickListener.onClick(v,position);
                }
                // Returning false leaves the long press unconsumed, so the click listener also
                // fires when the finger lifts.
                return false;
            }
        });

    }


    static class HolderMessage{
        CircleImageView circleImageView;
        ImageView messageTag;
        TextView messageTime;
        TextView messageContent;
    }

    public interface OnInformClickListener {
        void onClick(View v, int position);
    }
    public interface  OnLongInformClickListener{
        void onClick(View v,int position);
    }

}
