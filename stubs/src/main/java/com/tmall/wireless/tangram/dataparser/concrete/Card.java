/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A card: a group of cells. H is what an async card loads ("load", or its "id" when it has none),
 * G its "loadType"; a card with a "load" loads its cells through the engine's load support, page by
 * page when "loadMore" is true.
 */
public class Card {

    public String H;
    public int G;
    public String id;
    private boolean async;
    private boolean loadMore;
    private boolean hasMore = true;
    private boolean loading;
    private int page = 1;
    private JSONObject params = new JSONObject();
    private final List<BaseCell> cells = new ArrayList<>();
    private TangramEngine engine;

    /** Reads a card object (its cells are set apart, from "items"). */
    public static Card parse(JSONObject o, TangramEngine engine) {
        Card card = new Card();
        card.engine = engine;
        card.id = o.optString("id", null);
        card.async = o.has("load");
        card.H = o.optString("load", card.id);
        card.G = o.optInt("loadType");
        card.loadMore = o.optBoolean("loadMore");
        JSONObject p = o.optJSONObject("loadParams");
        if (p != null) {
            card.params = p;
        }
        card.hasMore = card.async;
        return card;
    }

    /** The parameters handed to the loader. */
    public JSONObject a() {
        return params;
    }

    /** Replaces the card's cells. */
    public void a(List<BaseCell> newCells) {
        cells.clear();
        if (newCells != null) {
            cells.addAll(newCells);
        }
    }

    /** Adds cells after the card's cells. */
    public void b(List<BaseCell> more) {
        if (more != null) {
            cells.addAll(more);
        }
    }

    /** Tells the engine's adapter that the card's cells changed. */
    public void e() {
        if (engine != null) {
            engine.c().b();
            engine.c().notifyDataSetChanged();
        }
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Whether the card still has cells (or pages) to load. */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /** The page the next page load asks for, from 1. */
    public int getPage() {
        return page;
    }

    public void nextPage() {
        page++;
    }
}
