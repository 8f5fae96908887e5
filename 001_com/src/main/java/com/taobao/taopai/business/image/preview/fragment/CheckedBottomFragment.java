/*
 * Wraps a BottomPreviewAdapter in a RecyclerView to show the checked images and report taps on
 * them. The adapter is created on attach and the view in onViewCreated, so a list and checked
 * position set earlier are cached in fields and pushed into the adapter once the view exists. Each
 * public mutator forwards to the adapter only when it exists, and setCheckedPosition also scrolls
 * the list to the checked item. Taps come back as the MediaImage at that position through
 * OnCheckedChangeListener.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.preview.adapter.BottomPreviewAdapter;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {
    private BottomPreviewAdapter mAdapter;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private List<MediaImage> mCheckedImages;
    private RecyclerView mRecyclerView;
    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    public void addItem(MediaImage image) {
        // Before onAttach there is no adapter, so the image is dropped here rather than queued.
        if (mAdapter != null) {
            mAdapter.add(image);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_album_preview_bottom;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        // Add item spacing
        LinearItemDecoration decoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_vertical_spacing));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Re-applies the list and position that may have been set before the view was created.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips taps that report -1 while the adapter is updating, and
                // positions past the end. mCheckedImages is the same list object the adapter holds
                // after replace, so items added or removed through the adapter are counted here
                // too.
                if (mOnCheckedChangeListener != null  && position >= 0 && position < mCheckedImages.size()) {
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void removeItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.remove(image);
        }
    }

    public void setCheckedList(List<MediaImage> list) {
        mCheckedImages = list;
        if (mAdapter != null) {
            mAdapter.replace(mCheckedImages);
        }

    }

    public void setCheckedPosition(int postion) {

        mCheckedPos = postion;
        if (mAdapter != null) {
            mAdapter.setChecked(postion);
        }
        if (mRecyclerView != null) {
            // For example, setCheckedPosition(2) highlights the third thumbnail and scrolls the
            // list so it is shown.
            mRecyclerView.scrollToPosition(postion);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage image);
    }
}
