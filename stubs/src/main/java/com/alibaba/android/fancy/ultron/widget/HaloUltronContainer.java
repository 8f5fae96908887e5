/* Stand-in for the Fancy Ultron container (com.alibaba.android.fancy.ultron.widget): a plain list, no template rendering. See README. */
package com.alibaba.android.fancy.ultron.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.hook.AdapterHook;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.android.fancy.ultron.data.UltronData;
import com.alibaba.android.fancy.ultron.data.UltronDataProcessor;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list of an Ultron page. Page data is parsed into the data context and split into header,
 * body and footer items; each item is shown as a plain text row (its type and title), since no
 * template engine runs here. A tap on a row raises the component's "itemClick" event on the
 * engine. A component whose status is "hidden" is left out.
 */
public class HaloUltronContainer extends FrameLayout {

    /** Pull to refresh and end of list. */
    public interface Callback {
        void onLoadMore();

        void onRefresh();
    }

    private final RecyclerView recyclerView;
    private final ItemAdapter adapter = new ItemAdapter();
    private final List<OnProcessListener> pendingListeners = new ArrayList<>();
    private final List<AdapterHook> adapterHooks = new ArrayList<>();
    private List<IComponentHook> componentHooks = Collections.emptyList();
    private HaloEngine haloEngine;
    private DMContext dmContext;
    private UltronDataProcessor processor;
    private UltronData ultronData = new UltronData(new ArrayList<UltronComponentModel>(),
            new ArrayList<UltronComponentModel>(), new ArrayList<UltronComponentModel>(), null);
    /** Set for a popup: the fixed components it shows instead of the parsed page. */
    private List<IDMComponent> fixedComponents;
    private Callback callback;

    public HaloUltronContainer(@NonNull Context context) {
        this(context, null);
    }

    public HaloUltronContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (callback != null && dy > 0 && !view.canScrollVertically(1)) {
                    callback.onLoadMore();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A layout a subclass puts around the list; 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    /** Binds the list to the page's data context. */
    public void setupUltron(DMContext dmContext) {
        this.dmContext = dmContext;
        this.processor = new UltronDataProcessor(dmContext);
        for (OnProcessListener listener : pendingListeners) {
            processor.registerOnProcessListener(listener);
        }
        pendingListeners.clear();
    }

    public void registerOnProcessListener(OnProcessListener listener) {
        if (processor != null) {
            processor.registerOnProcessListener(listener);
        } else {
            pendingListeners.add(listener);
        }
    }

    public void registerAdapterHook(AdapterHook hook) {
        adapterHooks.add(hook);
    }

    /** The engine and hooks told when a component's row shows and hides. */
    public void setComponentHooks(HaloEngine engine, List<IComponentHook> hooks) {
        this.haloEngine = engine;
        this.componentHooks = hooks == null ? Collections.<IComponentHook>emptyList() : hooks;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Parses a whole page. */
    public void render(JSONObject data) {
        parse(data);
    }

    /** Merges an async answer into the page. */
    public void update(JSONObject data) {
        parse(data);
    }

    private void parse(JSONObject data) {
        if (processor == null) {
            return;
        }
        if (data != null) {
            processor.processResponse(data);
        }
        ultronData = processor.parseUltronData(dmContext);
    }

    /** Shows these components only (a popup's content). */
    public void renderComponents(List<IDMComponent> components) {
        fixedComponents = components == null ? new ArrayList<IDMComponent>() : components;
        refresh();
    }

    /** Shows the data at hand again. */
    public void refresh() {
        if (fixedComponents != null) {
            List<UltronComponentModel> body = new ArrayList<>();
            for (IDMComponent c : fixedComponents) {
                body.add(new UltronComponentModel(c));
            }
            ultronData = new UltronData(new ArrayList<UltronComponentModel>(), body,
                    new ArrayList<UltronComponentModel>(), null);
        } else if (processor != null && dmContext != null) {
            ultronData = processor.parseUltronData(dmContext);
        }
        adapter.setItems(ultronData.getAllList());
    }

    public UltronData getUltronData() {
        return ultronData;
    }

    public void scrollTo(IDMComponent component) {
        List<UltronComponentModel> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() == component) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /** Pull to refresh: the engine requests the page again. */
    public void onRefresh() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    private static boolean hidden(UltronComponentModel model) {
        JSONObject data = model.getData().getData();
        return data != null && "hidden".equals(data.getString("status"));
    }

    private static String label(UltronComponentModel model) {
        JSONObject fields = model.getData().getFields();
        String title = fields == null ? null : fields.getString("title");
        if (title == null && fields != null) {
            title = fields.getString("text");
        }
        return model.getData().getType() + (title == null ? "" : ": " + title);
    }

    /** A row of the list. */
    static final class Row extends Component<UltronComponentModel> {
        UltronComponentModel model;

        Row(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final class ItemAdapter extends RecyclerView.Adapter<Row> {
        List<UltronComponentModel> items = new ArrayList<>();

        void setItems(List<UltronComponentModel> all) {
            List<UltronComponentModel> shown = new ArrayList<>();
            for (UltronComponentModel m : all) {
                if (!hidden(m)) {
                    shown.add(m);
                }
            }
            items = shown;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setTextColor(Color.BLACK);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final Row row = new Row(text);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (haloEngine != null && row.model != null) {
                        haloEngine.getEventHandler().onReceiveEvent(null, null, "itemClick", row.model, new ArrayList<Object>());
                    }
                }
            });
            return row;
        }

        @Override
        public void onBindViewHolder(@NonNull Row holder, int position) {
            UltronComponentModel model = items.get(position);
            List<Object> payloads = Collections.emptyList();
            holder.bindingContext = getContext();
            for (AdapterHook hook : adapterHooks) {
                hook.onBindViewHolderStart(null, null, holder, model, position, payloads);
            }
            holder.model = model;
            ((TextView) holder.itemView).setText(label(model));
            for (AdapterHook hook : adapterHooks) {
                hook.onBindViewHolderEnd(null, null, holder, model, position, payloads);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull Row holder) {
            if (haloEngine != null && holder.model != null) {
                for (IComponentHook hook : componentHooks) {
                    hook.onShow(haloEngine, holder.model, holder.itemView, holder.getAdapterPosition());
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull Row holder) {
            if (haloEngine != null && holder.model != null) {
                for (IComponentHook hook : componentHooks) {
                    hook.onHide(haloEngine, holder.model, holder.itemView, holder.getAdapterPosition());
                }
            }
        }
    }
}
