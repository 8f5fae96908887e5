/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One engine per RecyclerView. Data is a JSON array of cards; each card is an object with "id",
 * "load" (a card with it loads its cells through the load support), "loadMore" (true: page by
 * page), "loadType" (kept for the loader), "loadParams" (an object handed to the loader) and
 * "items", an array of cells. A cell is an
 * object with an int "type" (the registered view class), an optional "url", an optional "style"
 * object ("height" in pixels, "aspectRatio" width over height) and any other keys, handed to the
 * view's {@link com.tmall.wireless.tangram.structure.CellRender} methods of the same key.
 */
public class TangramEngine {

    private final Context context;
    private final GroupBasicAdapter adapter;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final List<CardLoadSupport> loadSupports = new ArrayList<>();
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private boolean preload = true;
    private boolean autoLoadMore;

    TangramEngine(Context context, Map<Integer, Class<? extends View>> cellViews) {
        this.context = context;
        this.adapter = new GroupBasicAdapter(this, cellViews);
        this.layoutManager = new VirtualLayoutManager(context);
    }

    /** Registers a service (a click support, a view factory, ...) under its type. */
    public <T> void register(Class<T> type, T service) {
        if (type != null && service != null) {
            services.put(type, service);
        }
    }

    /** Every registered service. */
    public List<Object> services() {
        return new ArrayList<>(services.values());
    }

    /** Adds the loader that async cards load their cells through. */
    public void a(CardLoadSupport support) {
        if (support != null) {
            loadSupports.add(support);
        }
    }

    /** Whether async cards load as soon as the data is set (on by default). */
    public void a(boolean preload) {
        this.preload = preload;
    }

    /** Shows the engine's cards in the view. */
    public void a(RecyclerView view) {
        this.recyclerView = view;
        if (view != null) {
            view.setLayoutManager(layoutManager);
            view.setAdapter(adapter);
        }
    }

    /** Whether scrolling near the end loads the next async card or page. */
    public void b(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Called on each scroll step: loads the async cards that are due when auto loading is on. */
    public void h() {
        if (autoLoadMore) {
            loadPending();
        }
    }

    /** The layout manager that the bound view uses. */
    public VirtualLayoutManager d() {
        return layoutManager;
    }

    /** Unbinds the view. */
    public void e() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /** Drops the cards, the services and the loaders. */
    public void f() {
        adapter.setCards(new ArrayList<Card>());
        services.clear();
        loadSupports.clear();
    }

    /** Parses an array of cells (objects with a "type"). */
    public List<BaseCell> d(JSONArray cells) {
        List<BaseCell> out = new ArrayList<>();
        if (cells == null) {
            return out;
        }
        for (int i = 0; i < cells.length(); i++) {
            JSONObject o = cells.optJSONObject(i);
            if (o != null) {
                out.add(BaseCell.parse(o));
            }
        }
        return out;
    }

    /** The adapter over every card's cells. */
    public GroupBasicAdapter c() {
        return adapter;
    }

    /** Sets the data: a JSON array of cards, which replaces the cards shown. */
    public void a(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.optJSONObject(i);
                if (o != null) {
                    Card card = Card.parse(o, this);
                    card.a(d(o.optJSONArray("items")));
                    cards.add(card);
                }
            }
        }
        adapter.setCards(cards);
        if (preload) {
            loadPending();
        }
    }

    private void loadPending() {
        for (Card card : adapter.cards()) {
            if (!card.isLoading() && card.hasMore()) {
                for (CardLoadSupport support : loadSupports) {
                    if (support.load(card)) {
                        break;
                    }
                }
            }
        }
    }
}
