package com.taobao.message.chat.component.category;

import com.taobao.message.chat.component.category.model.CategoryModel;

import java.util.List;

/** The category list's model side: the events it sends of its section models. */
public final class ModelCategory {
    private ModelCategory() {
    }

    /**
     * The models of the list after a change, with the change's type (as ListChangedEvent numbers
     * them: 0 insert, 1 move, 2 change, 3 remove, 4 init) and the range it touched.
     */
    public static class SectionEvent {
        public final List<CategoryModel> models;
        public final int type;
        public final int from;
        public final int count;

        public SectionEvent(List<CategoryModel> models, int type, int from, int count) {
            this.models = models;
            this.type = type;
            this.from = from;
            this.count = count;
        }
    }
}
