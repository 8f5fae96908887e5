/* Stand-in for the image editor's tags (com.taobao.taopai.business.image.edit.tag): the tags put on one image. See README. */
package com.taobao.taopai.business.image.edit.tag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tags of one image, in the order they were added; a listener (the label group) is told of
 * each change.
 */
public class TagManager {

    public interface TagListener {
        void onTagAdded(Tag tag);

        void onTagRemoved(Tag tag);
    }

    private final List<Tag> tags = new ArrayList<>();
    private TagListener listener;

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    /** Adds tag; when old is one of the tags, tag takes its place. */
    public void addTag(Tag old, Tag tag) {
        int at = old == null ? -1 : tags.indexOf(old);
        if (at >= 0) {
            tags.set(at, tag);
            if (listener != null) {
                listener.onTagRemoved(old);
            }
        } else {
            tags.add(tag);
        }
        if (listener != null) {
            listener.onTagAdded(tag);
        }
    }

    public List<Tag> getTags() {
        return Collections.unmodifiableList(tags);
    }

    /** The tags as a JSON array (empty when there is none). */
    public JSONArray saveToJson() {
        return JSON.parseArray(JSON.toJSONString(tags));
    }
}
