/*
 * Adapts a list of GIF emotions to a RecyclerView of image cells and turns taps into item-click
 * callbacks. Binding loads each cell's image and tags the cell view with its position and its
 * emotion. The adapter is itself the click listener for every cell; it reads those tags back and
 * passes them to the registered listener. The list is held by reference, so its owner can change
 * the contents and then call notifyDataSetChanged.
 */
package com.taobao.message.uibiz.chat.gifexpression.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.uibiz.chat.R;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * Gif搜索结果Adapter
 */
public class MPEmotionSearchAdapter extends RecyclerView.Adapter<MPEmotionSearchAdapter.ViewHolder>
        implements View.OnClickListener {

    public static final String TAG = "GifSearchAdapter";

    public Context mContext;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    public OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public List<MPGifEmotion> mGifList;


    public MPEmotionSearchAdapter(Context mContext, List<MPGifEmotion> mGifList) {
        this.mContext = mContext;
        this.mGifList = mGifList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.mp_emotion_search_item,
                parent, false);
        ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The plain tag holds the position and the keyed tag holds the emotion. onClick casts both
        // back, so both are set here before any tap on this cell.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.mp_chat_gif_expression_click, mGifList.get(position));
        MPGifEmotion gifVO = mGifList.get(position);
        String originUrl = gifVO.getGifUrl();
        String url = gifVO.getGifThumbUrl();
        // Uses the thumbnail when present and otherwise the full GIF address; for example, an
        // empty gifThumbUrl makes the cell load gifUrl.
        url = TextUtils.isEmpty(url) ? originUrl : url;
        holder.gifView.asyncSetImageUrl(url);

        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return (mGifList == null) ? 0 : mGifList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids simply mirror positions, so an id is not tied to a particular emotion.
        return position;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position passed on is the one recorded when this view was last bound.
            mOnItemClickListener.onItemClick(v, (MPGifEmotion) v.getTag(R.id.mp_chat_gif_expression_click), (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView gifView;

        public ViewHolder(View itemView) {
            super(itemView);
            gifView = (TUrlImageView) itemView.findViewById(R.id.mp_iv_gif);
        }
    }

    interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MPGifEmotion giftVo, int position);
    }

}
