/*
 * Renders one page of emoji as a grid and reports taps. The page's strings arrive through the
 * arguments Bundle set by newInstance, with the delete marker as the last entry; the adapter draws
 * that entry as a delete icon and every other entry as text. onAttach binds the listener from the
 * host activity or parent fragment. onItemClick sends the last cell to onDelete and any other cell
 * to onEmojiellected. onDetach clears the listener, so later taps are dropped.
 */
package com.taobao.shoppingstreets.ui.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragment extends Fragment implements AdapterView.OnItemClickListener{
    public static final String  EMOJISTRINGS_KEY = "emojistrings";
    public EmojiAdapter mAdapter;
    public ArrayList<String> mData;
    public EmojiKeyBoardView.OnEmojiSellectedListener mOnEmojiSellectedListener;
    public Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checks the activity first, then the parent fragment; if neither implements the listener,
        // attaching throws IllegalArgumentException. Pages created by EmojiCategoryFragment have
        // it as parent, and it does not implement the listener, so for them the activity must.
        if (activity instanceof EmojiKeyBoardView.OnEmojiSellectedListener) {
            mOnEmojiSellectedListener = (EmojiKeyBoardView.OnEmojiSellectedListener)activity;
        } else if (getParentFragment() instanceof EmojiKeyBoardView.OnEmojiSellectedListener) {
            mOnEmojiSellectedListener = (EmojiKeyBoardView.OnEmojiSellectedListener)getParentFragment();
        } else {
            throw new IllegalArgumentException(activity
                    + " must implement interface " + EmojiKeyBoardView.OnEmojiSellectedListener.class.getSimpleName());
        }
        mActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GridView grid = (GridView)view.findViewById(R.id.Emoji_GridView);
        mData = getArguments().getStringArrayList(EMOJISTRINGS_KEY);
        mAdapter = new EmojiAdapter(view.getContext(), mData);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
    }
    public static EmojiPageFragment newInstance(ArrayList<String> emojistrings) {
        EmojiPageFragment f = new EmojiPageFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(EMOJISTRINGS_KEY, emojistrings);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDetach() {
        mOnEmojiSellectedListener = null;
        mActivity =null;
        super.onDetach();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String emojiModel = mAdapter.getItem(position);
        // After onDetach has cleared the listener, taps are ignored here.
        if(mOnEmojiSellectedListener == null) {
            return ;
        }
        // For pages built by EmojiDataManager the last cell is the delete marker. On a 7-item
        // page, position 6 calls onDelete and positions 0 to 5 send their string.
        if (position == mAdapter.getCount() - 1) {
            mOnEmojiSellectedListener.onDelete();
            return;
        }
        mOnEmojiSellectedListener.onEmojiellected(emojiModel);
    }

    public class EmojiAdapter extends ArrayAdapter<String>{
        public EmojiAdapter(Context context, List<String> emotions)
        {
            super(context, R.layout.emojiicon_item, emotions);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a new row is inflated; recycled rows carry their
            // holder in the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.emojiicon_item, null);

                ViewHolder holder = new ViewHolder();
                holder.icon = (TextView) convertView.findViewById(R.id.emojicon_icon);
                holder.delete = (ImageView)convertView.findViewById(R.id.delete_icon);
                convertView.setTag(holder);
            }
            String emojiModel = (String) getItem(position);
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            // Both branches set both views' visibility because a recycled row may have been the
            // other kind of cell.
            if (emojiModel.equals("❎")) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.icon.setText(" ");
            } else {
                holder.delete.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setText(emojiModel);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView icon;
        public ImageView delete;

    }
}
