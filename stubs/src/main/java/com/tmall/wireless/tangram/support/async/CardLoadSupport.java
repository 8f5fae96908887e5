/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/** Loads async cards: whole cards through the card loader, paged cards through the page loader. */
public class CardLoadSupport {

    private final AsyncLoader loader;
    private final AsyncPageLoader pageLoader;

    public CardLoadSupport(AsyncLoader loader, AsyncPageLoader pageLoader) {
        this.loader = loader;
        this.pageLoader = pageLoader;
    }

    /** Starts loading the card; false when this support has no loader for it. */
    public boolean load(final Card card) {
        if (card.isLoadMore()) {
            if (pageLoader == null) {
                return false;
            }
            card.setLoading(true);
            pageLoader.loadData(card.getPage(), card, new AsyncPageLoader.LoadedCallback() {
                @Override
                public void finish(boolean hasMore) {
                    card.nextPage();
                    card.setHasMore(hasMore);
                    card.setLoading(false);
                }
            });
            return true;
        }
        if (loader == null) {
            return false;
        }
        card.setLoading(true);
        loader.loadData(card, new AsyncLoader.LoadedCallback() {
            @Override
            public void finish(List<BaseCell> cells) {
                card.a(cells);
                card.setHasMore(false);
                card.setLoading(false);
                card.e();
            }
        });
        return true;
    }
}
