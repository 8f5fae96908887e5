/*
 * Lays out tag views supplied by an adapter as wrapped rows inside a RelativeLayout, tying each
 * tag to a neighbour by view ID with RIGHT_OF/ALIGN_TOP or BELOW rules. setAdapter registers a
 * data-change listener. Each onDataChanged pass asks the adapter for one view per item, reusing
 * the view cached at that index in mViewList, and places it through drawTagView and addTagView. A
 * tag starts a new row when the measured widths on the current row, plus spacing, would pass the
 * screen width minus mMarginPx. With multiline off, the first tag that would overflow is replaced
 * by an inflated end view and later tags are left out; deleTagView then drops cached views beyond
 * the new item count.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.TagsAdapter;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class TagsLayout extends RelativeLayout {

    public final static String TAG = "TagsLayout";
    
    public TagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagsLayout(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Views in item order, where index i holds the view last built for position i. addTagView
     * reads IDs and widths from it, so every earlier position must be cached before a tag is
     * placed.
     */
    public ArrayList<View> mViewList;
    
    public Context mContext;
    public TagsAdapter mTagsAdap;
    public boolean isMutiLineSupport = true;
    /**
     * Index of the first tag on the current row. Widths are summed from here, and a wrapped row is
     * placed BELOW this tag's ID so the new row starts at the left edge.
     */
    public int mFirstOfLastLine;
    /**
     * Set once the end view has been added in single-line mode. While it is true, addTagView adds
     * nothing; each data change and each setAdapter call clears it.
     */
    public boolean isEndViewAdded = false;
    public View endView;
    public float mHorSpace = 6; //unit: dp
    public float mVerSpace = 6; //unit: dp
    /**
     * Subtracted from the screen width to give the usable row width, so it should cover any
     * padding or margins around this layout.
     */
    public float mMarginPx = 0; //unit: px

    public TagsAdapter getAdapter() {
        return mTagsAdap;
    }
    
    /**
     * The adapter must be non-null, because the listener is registered on it right away. Cached
     * views and children are discarded, and nothing is drawn until the adapter reports a data
     * change.
     */
    public void setAdapter(TagsAdapter adap) {
        mTagsAdap = adap;
        mViewList = new ArrayList<View>();
        
        isEndViewAdded = false;
        
        if (endView != null && endView.getParent() != null) {
            this.removeView(endView);
        }
        
        //remove all views before adding new views
        this.removeAllViews();
        
        mTagsAdap.setOnDataChangeListener(new TagsAdapter.OnDataChangeListener() {
            
            @Override
            public void onDataChanged() {
                LogUtil.logD(TAG, "Enter onDataChanged");
                int dataSize = mTagsAdap.getCount();
                int viewSize = mViewList.size();
                LogUtil.logD(TAG, "The dataSize: " + dataSize);
                LogUtil.logD(TAG, "The viewSize: " + viewSize);
                
                // The end view is removed and the flag cleared so the single-line cut-off is
                // worked out again for the new data.
                if (endView != null && endView.getParent() != null) {
                    removeView(endView);
                }
                isEndViewAdded = false;
                
                // Old views are not removed up front. Each one is detached and re-added in order
                // by drawTagView, so earlier tags already carry their IDs when later tags point at
                // them.
                for (int ii = 0; ii < dataSize; ii ++) {
                    View oldView = null;
                    if (ii < viewSize) {
                        oldView = mViewList.get(ii);
                    }
                    
                    // Passes the cached view for this index, or null past the end of the cache, so
                    // the adapter can reuse it.
                    View newView = mTagsAdap.getView(oldView, ii);
                    drawTagView(newView, ii);
                }
                
                // Runs after the loop so that views beyond the new count are dropped from both the
                // layout and the cache.
                deleTagView();
            }
        });
    }
    
    /**
     * If it is false, all tags will be shown in one line.
     * Otherwise, all tags will be shown in multiline for the height of
     * layout will be adjustable.
     */
    public void setMutiLineSupport(boolean isMutiLineSupport) {
        // Read only when tags are placed, so a change applies from the next onDataChanged.
        this.isMutiLineSupport = isMutiLineSupport;
    }
    
    public void setTotalMarginPx(float marginPx) {
        mMarginPx = marginPx;
    }
    
    private void drawTagView(View tagView, int position) {
        // A view can have only one parent, and addView throws if the view is already attached, so
        // a reused tag is detached before it is placed again.
        ViewGroup parent = (ViewGroup) tagView.getParent();
        if (parent != null) {
            LogUtil.logD(TAG, "Remove view from tags layout, position: " + position);
            parent.removeView(tagView);
        }
        
        addTagView(tagView, position);
        
        int viewSize = mViewList.size();
        // Only new positions are appended; for an index already cached, the list keeps its
        // existing entry.
        if (position >= viewSize) {
            LogUtil.logD(TAG, "Add view to view list, position: " + position);
            mViewList.add(position, tagView);
        } 
    }
    
    //Add tag view to tags layout
    private void addTagView(View tagView, final int position) {
        // Once the end view stands in for an overflowing tag, every later tag is skipped here,
        // though drawTagView still caches it.
        if (isEndViewAdded) {
            return;
        }
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        // IDs are position+100 so that sibling rules can refer to a tag by its index; the first
        // tag gets 100.
        tagView.setId(position + 100);
        
        // The first tag gets no rules, so it sits at the top-left and starts the first row.
        if (position == 0) {
            LogUtil.logD(TAG, "Add first view");
            mFirstOfLastLine = position;
        } else {
            int viewWidth = getViewWidth(tagView);
            //The margin between tags is horSpace dp
            viewWidth += UIUtils.dip2px(mContext, mHorSpace);
            // Sum of the measured widths of the tags already on the current row, from
            // mFirstOfLastLine up to this one, plus the spacing between them.
            int lastWidth = getLastWidth(position);
            // Example: with 6dp spacing at 2x density (12px), two 100px tags on the row, a 100px
            // new tag at position 2 and mFirstOfLastLine 0, viewWidth is 112 and lastWidth is 200
            // + 1*12 = 212. That totals 324, so against a 300px layout width the tag wraps.
            lastWidth += (position - 1 - mFirstOfLastLine) * UIUtils.dip2px(mContext, mHorSpace);
            int totalWidth = viewWidth + lastWidth;
            int theWidth = getLayoutWidth();
            
            if (totalWidth <= theWidth) {
                LogUtil.logD(TAG, "No need change line");
                int lastId = mViewList.get(position - 1).getId();
                LogUtil.logD(TAG, "The last id is " + lastId);
                lp.addRule(RIGHT_OF, lastId);
                lp.addRule(ALIGN_TOP, lastId);
                lp.setMargins(UIUtils.dip2px(mContext, mHorSpace), 0, 0, 0);

            } else if (isMutiLineSupport) {
                LogUtil.logD(TAG, "Will change line");
                int lastId = mViewList.get(mFirstOfLastLine).getId();
                LogUtil.logD(TAG, "The last id is " + lastId);
                lp.addRule(BELOW, lastId);
                lp.setMargins(0, UIUtils.dip2px(mContext, mVerSpace), 0, 0);
                mFirstOfLastLine = position;
                
            } else if (!isEndViewAdded) {
                LogUtil.logD(TAG, "Add end line");
                int lastId = mViewList.get(position - 1).getId();
                LogUtil.logD(TAG, "The last id is " + lastId);
                lp.addRule(RIGHT_OF, lastId);
                lp.addRule(ALIGN_TOP, lastId);
                lp.setMargins(UIUtils.dip2px(mContext, mHorSpace), 0, 0, 0);
                
                // This method must be called in ui thread
                endView = LayoutInflater.from(getContext())
                        .inflate(R.layout.l_tags_layout_end, null, false);
                addView(endView, lp);
                
                isEndViewAdded = true;
                return;
            }
        }
        
        addView(tagView, lp);
    }
    
    private int getViewWidth(View tagView) {
        UIUtils.measureView(tagView);
        int viewWidth = tagView.getMeasuredWidth();
        LogUtil.logD(TAG, "The view width: " + viewWidth);
        
        return viewWidth;
    }
    
    /**
     * Sums the measured widths of cached views from mFirstOfLastLine up to, but not including,
     * currentPos, re-measuring each one on every call.
     */
    private int getLastWidth(int currentPos) {
        int lastWidth = 0;
        int endPos = currentPos;
        for (int ii = mFirstOfLastLine; ii < endPos; ii ++) {
            View lastView = mViewList.get(ii);
            lastWidth += getViewWidth(lastView);
        }
        
        LogUtil.logD(TAG, "The last line width: " + lastWidth);
        return lastWidth;
    }

    /**
     * Uses the full screen width, not this layout's own width, minus mMarginPx.
     */
    private int getLayoutWidth() {
        float screenWidth = UIUtils.getScreenWidth(mContext);
        LogUtil.logD(TAG, "The screen width: " + screenWidth);
        int layoutWidth = (int) (screenWidth - mMarginPx);
        LogUtil.logD(TAG, "The layout width: " + layoutWidth);
        return layoutWidth;
    }
    
    private void deleTagView() {
        int dataSize = mTagsAdap.getCount();
        int viewSize = mViewList.size();
        
        // Trims only when the adapter now has fewer items than cached views; with equal or more
        // items nothing happens.
        if (dataSize < viewSize) {
            for (int ii = dataSize; ii < viewSize; ii ++) {
                View deleView = mViewList.get(ii);
                ViewGroup parent = (ViewGroup) deleView.getParent();
                if (parent != null) {
                    LogUtil.logD(TAG, "Remove view from tags layout, position: " + ii);
                    parent.removeView(deleView);
                }
            }
            
            // Removes from the end backward so the indices still to be removed do not shift.
            for (int ii = viewSize - 1; ii >= dataSize; ii --) {
                LogUtil.logD(TAG, "Remove view from view list, position: " + ii);
                mViewList.remove(ii);
            }
        }
    }
}
