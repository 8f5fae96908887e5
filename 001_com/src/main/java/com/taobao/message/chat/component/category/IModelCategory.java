package com.taobao.message.chat.component.category;

import io.reactivex.Observable;

/** Where the category list gets its models: a stream of section events, refreshed per tree node. */
public interface IModelCategory {
    /** The section events of the models, each a full snapshot or a change of a range. */
    Observable<ModelCategory.SectionEvent> modelPipe();

    /** Loads the models under a node of the account's tree again (and follows its changes). */
    void refresh(String identifier, String nodeId);
}
