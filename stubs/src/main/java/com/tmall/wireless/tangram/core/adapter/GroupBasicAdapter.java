/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.Range;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the cells of all cards, in order, one view per cell made from the class registered for the
 * cell's type (a plain empty view for an unknown type). Binding calls the view's
 * {@link CellRender} methods; a click goes to every registered service with an
 * onClick(View, BaseCell, int) method.
 */
public class GroupBasicAdapter extends RecyclerView.Adapter<GroupBasicAdapter.CellHolder> {

    private static final String TAG = "GroupBasicAdapter";

    private final TangramEngine engine;
    private final Map<Integer, Class<? extends View>> cellViews;
    private final List<Card> cards = new ArrayList<>();
    private final List<BaseCell> flat = new ArrayList<>();

    public GroupBasicAdapter(TangramEngine engine, Map<Integer, Class<? extends View>> cellViews) {
        this.engine = engine;
        this.cellViews = cellViews;
    }

    /** Replaces the cards and shows them. */
    public void setCards(List<Card> newCards) {
        cards.clear();
        cards.addAll(newCards);
        b();
        notifyDataSetChanged();
    }

    public List<Card> cards() {
        return new ArrayList<>(cards);
    }

    /** Rebuilds the list of cells from the cards, telling the view nothing. */
    public void b() {
        flat.clear();
        for (Card card : cards) {
            flat.addAll(card.getCells());
        }
    }

    /** The positions of the card's cells: [first, last]; an empty card gives [first, first]. */
    public Range<Integer> a(Card card) {
        int start = 0;
        for (Card c : cards) {
            if (c == card) {
                int size = c.getCells().size();
                return new Range<>(start, start + Math.max(size, 1) - 1);
            }
            start += c.getCells().size();
        }
        return new Range<>(start, start);
    }

    @Override
    public int getItemViewType(int position) {
        return flat.get(position).type;
    }

    @Override
    public int getItemCount() {
        return flat.size();
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        Class<? extends View> viewClass = cellViews.get(viewType);
        if (viewClass != null) {
            try {
                view = viewClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                Log.w(TAG, "cannot make a view of type " + viewType, e);
            }
        }
        if (view == null) {
            view = new View(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        final BaseCell cell = flat.get(position);
        final View view = holder.itemView;
        List<Method> after = new ArrayList<>();
        for (Method m : view.getClass().getMethods()) {
            CellRender render = m.getAnnotation(CellRender.class);
            if (render == null || m.getParameterTypes().length != 1) {
                continue;
            }
            if (render.key().isEmpty()) {
                if (m.getParameterTypes()[0].isAssignableFrom(BaseCell.class)) {
                    after.add(m);
                }
                continue;
            }
            if (!cell.extras.has(render.key())) {
                continue;
            }
            Object value = convert(cell.extras.opt(render.key()), m.getParameterTypes()[0]);
            if (value != null) {
                invoke(m, view, value);
            }
        }
        for (Method m : after) {
            invoke(m, view, cell);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Object service : engine.services()) {
                    try {
                        Method m = service.getClass().getMethod("onClick", View.class, BaseCell.class, int.class);
                        m.invoke(service, v, cell, 0);
                    } catch (NoSuchMethodException ignored) {
                        // not a click support
                    } catch (Exception e) {
                        Log.w(TAG, "click support failed", e);
                    }
                }
            }
        });
    }

    private static void invoke(Method m, Object target, Object arg) {
        try {
            m.invoke(target, arg);
        } catch (Exception e) {
            Log.w(TAG, "cell render " + m.getName() + " failed", e);
        }
    }

    /** The JSON value as the setter's parameter type, or null when it does not fit. */
    private static Object convert(Object v, Class<?> type) {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == boolean.class || type == Boolean.class) return n.intValue() != 0;
        }
        if (v instanceof String) {
            String s = (String) v;
            try {
                if (type == int.class || type == Integer.class) return Integer.parseInt(s.trim());
                if (type == long.class || type == Long.class) return Long.parseLong(s.trim());
                if (type == float.class || type == Float.class) return Float.parseFloat(s.trim());
                if (type == double.class || type == Double.class) return Double.parseDouble(s.trim());
                if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s.trim());
                if (type == JSONArray.class) return new JSONArray(s);
                if (type == JSONObject.class) return new JSONObject(s);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Holds one cell's view. */
    public static class CellHolder extends RecyclerView.ViewHolder {

        public CellHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
