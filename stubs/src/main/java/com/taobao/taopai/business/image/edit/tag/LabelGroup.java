/* Stand-in for the image editor's tags (com.taobao.taopai.business.image.edit.tag): the layer over the image that holds its tags and stickers. See README. */
package com.taobao.taopai.business.image.edit.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

import java.util.HashMap;
import java.util.Map;

/**
 * Lies exactly over the image rect. Each tag shows as a label at its place (posX/posY are
 * fractions of the image; realX/realY pixels, -1 when unknown). A tap on a label asks to edit
 * that tag, a tap elsewhere asks to add one there.
 */
public class LabelGroup extends FrameLayout {

    public interface LabelGroupCallback {
        /**
         * @param position 0 for a new tag, else the 1-based index of the tag to edit
         * @param x        where (pixels of the group), -1 for an existing tag
         */
        void performAddTag(int position, String label, int x, int y, boolean isGood);
    }

    /** Shows the tags of the manager as labels. */
    public class TagChangedListener implements TagManager.TagListener {
        @Override
        public void onTagAdded(Tag tag) {
            addLabel(tag);
        }

        @Override
        public void onTagRemoved(Tag tag) {
            View label = labels.remove(tag);
            if (label != null) {
                removeView(label);
            }
        }
    }

    private final Map<Tag, View> labels = new HashMap<>();
    private final Rect imageRect = new Rect();
    private TagManager tagManager;
    private LabelGroupCallback callback;
    private View deleteButton;

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public void setLabelGroupCallback(LabelGroupCallback callback) {
        this.callback = callback;
    }

    /** The zone a tag is dragged onto to delete it; hidden until a drag. */
    public void setDeleteButton(View deleteButton) {
        this.deleteButton = deleteButton;
        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
    }

    public void updateImageRect(Rect rect) {
        imageRect.set(rect);
        for (Map.Entry<Tag, View> e : labels.entrySet()) {
            place(e.getKey(), e.getValue());
        }
    }

    public void addStickerView(SinglePointTouchView view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addLabel(Tag tag) {
        int w = imageRect.width();
        int h = imageRect.height();
        if (tag.getRealX() >= 0 && w > 0 && h > 0) {
            tag.setPosX(tag.getRealX() / w);
            tag.setPosY(tag.getRealY() / h);
        }
        TextView label = new TextView(getContext());
        label.setText(tag.getTagName());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x99000000);
        label.setOnClickListener(v -> {
            if (callback != null && tagManager != null) {
                callback.performAddTag(tagManager.getTags().indexOf(tag) + 1, tag.getTagName(), -1, -1, tag.getType() == 2);
            }
        });
        labels.put(tag, label);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(tag, label);
    }

    private void place(Tag tag, View label) {
        int x = Math.round(tag.getPosX() * imageRect.width());
        int y = Math.round(tag.getPosY() * imageRect.height());
        tag.setRealX(x);
        tag.setRealY(y);
        label.setTranslationX(x);
        label.setTranslationY(y);
    }

    /** A tap at x, y of the group that hit no label: asks for a new tag there. */
    public void performOuterClick(int x, int y) {
        if (callback != null) {
            callback.performAddTag(0, "", x, y, false);
        }
    }

    /** As performOuterClick, for a goods tag. */
    public void performOuterGoodClick(int x, int y) {
        if (callback != null) {
            callback.performAddTag(0, "", x, y, true);
        }
    }
}
