/*
 * A horizontal, single-select tag strip that mirrors its selection into a drop-down popup listing
 * the same tags. bindData hands the list to both the strip adapter and the popup and builds an
 * id-to-position map. Every selection path (strip tap, popup pick, external call) funnels into the
 * three-argument setSelectTag, which updates the adapter highlight, scrolls to the tag, optionally
 * notifies the TagListener and syncs the popup. An optional linked TagRecycleView receives the
 * same selections without notification, so two strips stay in step. Tapping the select view opens
 * the popup and shows upView until the popup is dismissed.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.MallTagAdapter;
import com.taobao.quatavio.adapter.TagTypeAdapter;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.List;

public class TagRecycleView extends LinearLayout implements View.OnClickListener {

    /**
     * Horizontal padding in pixels, read from recycle_select_padding, applied to the list only
     * when it holds more than MIN_TAG_SIZE tags.
     */
    private int paddingWidth = 0;

    public static final int MIN_TAG_SIZE = 3;

    private MallTagAdapter adapter;

    private RecyclerView listView;
    private ViewGroup selectView;
    private TextView popAllText;

    private List<TagInfo> taglist;

    private TagInfo currentSelectTag;

    /**
     * Maps a tag id to its index in taglist so setSelectTag can scroll to a tag by id; cleared and
     * rebuilt on each bindData.
     */
    private LongSparseArray<Integer> posMap = new LongSparseArray<>();

    private MallTagPopWindow popWindow;

    private ViewGroup upView;

    /**
     * Paired strip that mirrors this strip's selections; its own listener is not notified for
     * them.
     */
    private TagRecycleView relationTag;

    public void setRelationTag(TagRecycleView relationTag) {
        this.relationTag = relationTag;
    }

    public interface TagListener {
        void selectTag(TagInfo tagInfo, boolean isPopUpWindow);

        void showPopWindow();
    }

    private TagListener listener;

    public TagRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        paddingWidth = (int) context.getResources().getDimension(R.dimen.recycle_select_padding);
    }

    public TagRecycleView(Context context) {
        this(context, null);
    }

    public TagRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    /**
     * Selections depend on posMap, which is filled here. With a non-empty list the first tag
     * becomes selected without a listener call. With 4 tags the list gets paddingWidth on both
     * sides; with 3 or fewer it gets none.
     */
    public void bindData(List<TagInfo> dataList) {
        this.taglist = dataList;
        adapter.bind(dataList);
        popWindow.bind(dataList);
        posMap.clear();
        if (dataList.size() > 0) {
            int i = 0;
            for (TagInfo tagInfo : dataList) {
                posMap.put(tagInfo.id, i++);
            }
            setSelectTag(dataList.get(0), false);
        }

        if(dataList.size() > MIN_TAG_SIZE){
            listView.setPadding(paddingWidth,0,paddingWidth,0);
        }else {
            listView.setPadding(0,0,0,0);
        }
    }

    public void setPopAllText(String text) {
        popAllText.setText(text);
    }

    public boolean setSelectTag(TagInfo tagInfo) {
        return setSelectTag(tagInfo, true);
    }

    public boolean setSelectTag(TagInfo tagInfo, boolean needNotify) {
        return setSelectTag(tagInfo, needNotify, false);
    }

    /**
     * Returns false and does nothing when the same TagInfo instance is already selected (reference
     * comparison, not id). Otherwise the tag's id must be in posMap, that is, the tag must come
     * from the bound list, because its index is unboxed for the scroll. The popup is synced on
     * every change even when the listener is not notified.
     */
    public boolean setSelectTag(TagInfo tagInfo, boolean needNotify, boolean isPopUpWindow) {
        if (currentSelectTag != tagInfo) {
            adapter.setSelectedTag(tagInfo.id);
            listView.smoothScrollToPosition(posMap.get(tagInfo.id));
            currentSelectTag = tagInfo;
            if (needNotify && listener != null) {
                listener.selectTag(tagInfo, isPopUpWindow);
            }
            popWindow.setSelect(currentSelectTag);
            return true;
        }
        return false;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        addView(layoutInflater.inflate(R.layout.layout_tag_list, null),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        listView = (RecyclerView) findViewById(R.id.listView);
        selectView = (ViewGroup) findViewById(R.id.select_view);
        upView = (ViewGroup) findViewById(R.id.lt_up);
        popAllText = (TextView) findViewById(R.id.tv_pop_text);
        selectView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new ItemLayoutManager(getContext(),listView);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(linearLayoutManager);

        adapter = new MallTagAdapter(getContext());
        listView.setAdapter(adapter);
        // The position comes from the strip adapter and indexes taglist directly, which works
        // because both were bound with the same list in bindData.
        adapter.setListener(new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TagInfo tagInfo = taglist.get(position);
                if (tagInfo != null) {
                    setSelectTag(tagInfo);
                }
                // The linked strip is updated silently, so a single tap fires only this strip's
                // listener, and only once.
                if (relationTag != null && tagInfo != null) {
                    relationTag.setSelectTag(tagInfo, false);
                }
            }
        });

        popWindow = new MallTagPopWindow(getContext());
        popWindow.setListener(new MallTagPopWindow.TagPopListener() {
            @Override
            public boolean selectTag(TagInfo tagInfo) {
                // The linked strip is synced first and silently. The return value reports only
                // whether this strip's selection changed.
                if (relationTag != null) {
                    relationTag.setSelectTag(tagInfo, false, true);
                }
                return setSelectTag(tagInfo, true, true);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // upView is made visible in showPopWindow and hidden here, so it follows the popup
                // however the popup is closed.
                upView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.showPopWindow();
        }
        // Opening is posted to the view's message queue, so it runs after the listener's
        // showPopWindow callback and the current click dispatch have finished.
        post(new Runnable() {
            @Override
            public void run() {
                showPopWindow();
            }
        });

    }

    private void showPopWindow() {
        // An already open popup is left alone. Otherwise the popup drops 2 px below the list and
        // is re-synced with currentSelectTag.
        if (!popWindow.isShowing()) {
            popWindow.showAsDropDown(listView, 0, 2);
            popWindow.setSelect(currentSelectTag);
            upView.setVisibility(VISIBLE);
        }
    }


}
