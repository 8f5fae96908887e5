/*
 * Lays out checkable TagView chips built from Tag objects in a flow layout. Each added Tag is kept
 * in mTags and inflated into a child view in the same order, so when tags are added only through
 * addTag, child i matches mTags entry i. Text color follows the checked and enabled state; in
 * delete mode, checking one tag unchecks every other child, which gives single selection, and
 * every check change is passed on to the registered listener.
 */
package com.taobao.quatavio.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
    private Context context;
    /**
     * getTags returns this list itself, so a caller's changes to it add or remove no views.
     */
    private List<Tag> mTags = new ArrayList<Tag>();
    /**
     * When true, checking a tag unchecks all other children; otherwise several tags can be checked
     * at once.
     */
    private boolean mIsDeleteMode;
    private OnTagClickListener mOnTagClickListener;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    private void init() {
    }



    /**
     * Builds one TagView per Tag, keeps the Tag as the view's tag, copies its checked and enabled
     * state, and appends it last with a 10dp left margin and an 11dp top margin.
     */
    private void inflateTagView(final Tag tag) {

        final TagView tagView = (TagView) View.inflate(getContext(), R.layout.anniversary_tag_item, null);

        tagView.setText(tag.getTitle());
        tagView.setTag(tag);

        // A resource id of 0 or less counts as unset and is skipped.
        if (0 < this.mTagViewTextColorResId) {
            int color = getResources().getColor(this.mTagViewTextColorResId);
            tagView.setTextColor(mTagViewTextColorResId);
        }
        if (0 < this.mTagViewBackgroundResId) {
            tagView.setBackgroundResource(this.mTagViewBackgroundResId);
        }

        tagView.setChecked(tag.isChecked());
        tagView.setCheckEnable(tag.isEnable());
        tagView.setOnClickListener(this);
        // The listener is attached after setChecked(tag.isChecked()), so the initial state neither
        // fires the callback nor unchecks siblings.
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mIsDeleteMode && isChecked) {
                    // Every child is cast to TagView, so only TagViews may be added to this
                    // layout.
                    int childCount = TagListView.this.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        TagView v = (TagView) TagListView.this.getChildAt(i);
                        if (v != tagView && v.isChecked()) {
                            v.setChecked(false);
                        }
                    }
                }
                if (isChecked) {
                    tagView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tagView.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
                }
                if (null != mOnTagCheckedChangedListener) {
                    mOnTagCheckedChangedListener.onTagCheckedChanged(((TagView) buttonView), tag);
                }
            }
        });
        // Initial color: a disabled tag is grey whatever its checked state; an enabled one is
        // white when checked and dark when not.
        if (!tag.isEnable()) {
            tagView.setTextColor(context.getResources().getColor(R.color.anniversary_D9D9D9));
        } else {
            if (tagView.isChecked()) {
                tagView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tagView.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
            }
        }

        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = UIUtils.dip2px(context, 10);
        lp.topMargin = UIUtils.dip2px(context, 11);
        this.addView(tagView, lp);

    }

    public void addTag(Tag tag) {
        mTags.add(tag);
        inflateTagView(tag);
    }

    public void addTags(List<Tag> tags) {


        if (tags == null) {
            return;
        }
        for (Tag tag : tags) {
            addTag(tag);
        }


    }

    public void checkTag(int checkedIndex) {
        int childCount = getChildCount();
        // An index outside the current children is ignored; a valid one fires the check listener
        // and, in delete mode, unchecks the others.
        if (checkedIndex >= 0 && checkedIndex < childCount) {
            TagView toChecked = (TagView) getChildAt(checkedIndex);
            toChecked.setChecked(true);
        }
    }

    /**
     * Returns the first checked child in layout order, or null when none is checked or there are
     * no children.
     */
    public TagView getCheckedTag() {
        int childCount = getChildCount();
        TagView tagView = null;
        for (int i = 0; i < childCount; i++) {
            TagView v = (TagView) this.getChildAt(i);
            if (v.isChecked()) {
                tagView = v;
                break;
            }
        }
        return tagView;
    }

    @Override
    public void onClick(View v) {
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void setIsDeleteMode(boolean mIsDeleteMode) {
        this.mIsDeleteMode = mIsDeleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
        this.mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public void setmTagViewBackgroundResId(int mTagViewBackgroundResId) {
        this.mTagViewBackgroundResId = mTagViewBackgroundResId;
    }

}
