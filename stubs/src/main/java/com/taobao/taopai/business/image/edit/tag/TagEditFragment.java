/* Stand-in for the image editor's tags (com.taobao.taopai.business.image.edit.tag): the page where a tag's text is typed. See README. */
package com.taobao.taopai.business.image.edit.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;

import io.reactivex.functions.BiConsumer;

/**
 * Edits one tag of the image: arguments "x", "y" (where a new tag goes, pixels of the label
 * group), "index" (1-based tag to edit) and "text". OK puts the tag into the tag manager and
 * closes the page. The tag suggestions are fetched ahead (preFetchTagData) and handed to every
 * consumer set.
 */
public class TagEditFragment extends Fragment {

    /** Whether the screen has a cutout (the page then keeps clear of the top). */
    public static boolean isCutOut;

    private TagManager tagManager;
    private boolean goodMode;
    private boolean shown;
    private TagModel tagModel;
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    private EditText input;

    /** Asks the server for tag suggestions; the answer goes to the consumer. */
    public void preFetchTagData(TaopaiParams params) {
        DataService.newInstance().getTags(params == null ? null : params.topicTitle, null)
                .subscribe((model, error) -> {
                    if (model != null) {
                        tagModel = model;
                        if (preFetchDataConsumer != null) {
                            preFetchDataConsumer.accept(model, null);
                        }
                    }
                });
    }

    public void setPreFetchDataConsumer(BiConsumer<TagModel, Object> consumer) {
        this.preFetchDataConsumer = consumer;
        if (tagModel != null) {
            try {
                consumer.accept(tagModel, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public void setGoodMode(boolean goodMode) {
        this.goodMode = goodMode;
    }

    public void show(boolean show) {
        this.shown = show;
    }

    public boolean isShow() {
        return shown;
    }

    public void dismiss() {
        shown = false;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);
        root.setClickable(true);
        input = new EditText(getContext());
        Bundle args = getArguments();
        if (args != null && args.getString("text") != null) {
            input.setText(args.getString("text"));
        }
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> commit());
        root.addView(input);
        root.addView(ok);
        return root;
    }

    private void commit() {
        String text = input.getText().toString().trim();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        if (tagManager != null && !text.isEmpty()) {
            int index = args.getInt("index", 0);
            Tag old = index > 0 && index <= tagManager.getTags().size() ? tagManager.getTags().get(index - 1) : null;
            Tag tag = new Tag();
            tag.setTagName(text);
            tag.setType(goodMode ? 2 : 1);
            tag.setDirection(old != null ? old.getDirection() : "right");
            tag.setRealX(old != null ? -1 : args.getInt("x", -1));
            tag.setRealY(old != null ? -1 : args.getInt("y", -1));
            if (old != null) {
                tag.setPosX(old.getPosX());
                tag.setPosY(old.getPosY());
            }
            tagManager.addTag(old, tag);
        }
        dismiss();
    }
}
