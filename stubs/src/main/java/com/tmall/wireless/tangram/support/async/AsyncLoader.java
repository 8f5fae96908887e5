/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/** Loads all of an async card's cells at once. */
public interface AsyncLoader {

    void loadData(Card card, LoadedCallback callback);

    /** Given the loaded cells. */
    interface LoadedCallback {

        void finish(List<BaseCell> cells);
    }
}
