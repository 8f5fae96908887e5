/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

/** Loads an async card's cells one page at a time; the loader adds the page's cells to the card. */
public interface AsyncPageLoader {

    void loadData(int page, Card card, LoadedCallback callback);

    /** Told whether more pages follow. */
    interface LoadedCallback {

        void finish(boolean hasMore);
    }
}
