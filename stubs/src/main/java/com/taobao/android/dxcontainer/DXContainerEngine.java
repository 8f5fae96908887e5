/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of DinamicX cells: a tree of models shown as a list of its leaves. Each cell is made by
 * the DinamicX engine from the template its model names ("template": name, version, url); the
 * engine here renders none, so the cells stay empty. The list ends with a load-more footer when
 * a load-more listener shows one.
 */
public class DXContainerEngine {

    private static final int TYPE_CELL = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final DXContainerEngineConfig config;
    private final DinamicXEngineRouter engineRouter;
    private final RecyclerView recyclerView;
    private final DXContainerBaseLayoutManager layoutManager;
    private final ContainerAdapter adapter = new ContainerAdapter();
    private final DXContainerExposeManager exposeManager = new DXContainerExposeManager(this);
    private final List<DXContainerModel> items = new ArrayList<>();
    private final LoadMoreController loadMoreController = new LoadMoreController();

    private DXContainerModel rootModel;
    private IDXContainerExposeInterface exposeInterface;
    private DXContainerStickyListener stickyListener;
    private EngineMainLoadMoreListener mainLoadMoreListener;
    private EngineTabLoadMoreListener tabLoadMoreListener;
    private IDXContainerLoadMoreView loadMoreView;
    private int currentTabIndex;

    public DXContainerEngine(Context context, DXContainerEngineConfig config) {
        this.context = context;
        this.config = config;
        this.currentTabIndex = config == null ? 0 : config.defaultSelectedTab;
        engineRouter = new DinamicXEngineRouter(new DXEngineConfig(config == null ? null : config.bizType));
        DXContainerRecyclerViewOption option = new DXContainerRecyclerViewOption();
        IDXContainerRecyclerViewInterface builder = config != null && config.recyclerViewBuilder != null ? config.recyclerViewBuilder
                : AliDXContainer.globalConfig == null ? null : AliDXContainer.globalConfig.recyclerViewBuilder;
        RecyclerView view = builder == null ? null : builder.newRecyclerView(context, option);
        recyclerView = view != null ? view : new RecyclerView(context);
        if (builder != null) {
            builder.setRecyclerViewAttr(recyclerView, option);
        }
        layoutManager = new DXContainerBaseLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    exposeManager.doExposure(rv);
                }
            }
        });
    }

    // ---- configuration ----

    public void setContainerWrapper(IDXContainerWrapper wrapper) {
        if (wrapper != null) {
            wrapper.setDXContainerExposeManager(exposeManager);
            wrapper.setRoot(recyclerView);
        }
    }

    public boolean registerDXEventHandler(long eventId, IDXEventHandler handler) {
        return engineRouter.registerEventHandler(eventId, handler);
    }

    public void registerContainerExposeInterface(IDXContainerExposeInterface exposeInterface) {
        this.exposeInterface = exposeInterface;
    }

    IDXContainerExposeInterface getExposeInterface() {
        return exposeInterface;
    }

    /**
     * The listener is only stored: this stub never calls onSticky or onUnSticky, unlike the real
     * container, which tells it when an item sticks to or leaves the top of the list.
     */
    public void setStickyListener(DXContainerStickyListener stickyListener) {
        this.stickyListener = stickyListener;
    }

    public void setPreLoadMoreListener(EngineMainLoadMoreListener listener) {
        mainLoadMoreListener = listener;
        tabLoadMoreListener = null;
        adapter.notifyDataSetChanged();
    }

    public void setPreLoadMoreListener(EngineTabLoadMoreListener listener) {
        tabLoadMoreListener = listener;
        mainLoadMoreListener = null;
        adapter.notifyDataSetChanged();
    }

    public DinamicXEngineRouter getEngineRouter() {
        return engineRouter;
    }

    public ViewGroup getContentView() {
        return recyclerView;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    List<DXContainerModel> getItems() {
        return items;
    }

    // ---- data ----

    /** Shows the tree; false when there is none. */
    public boolean initData(DXContainerModel root) {
        if (root == null) {
            return false;
        }
        rootModel = root;
        refresh();
        return true;
    }

    public DXContainerModel getRootDXCModel() {
        return rootModel;
    }

    /** The root of a tab's models: pages here have no tabs, so the root. */
    public DXContainerModel getTabRootDXCModel(int tabIndex) {
        return rootModel;
    }

    /** Adds the children of the loaded model to the model given; false when either is missing. */
    public boolean append(DXContainerModel loaded, DXContainerModel target) {
        if (loaded == null || target == null) {
            return false;
        }
        for (DXContainerModel child : new ArrayList<>(loaded.getChildren())) {
            target.addChild(target.getChildren().size(), child);
        }
        refresh();
        return true;
    }

    /** Inserts the models into the parent at the index. */
    public boolean insert(List<DXContainerModel> models, int index, DXContainerModel parent, int flag) {
        if (models == null || parent == null) {
            return false;
        }
        int at = Math.max(0, index);
        for (DXContainerModel model : models) {
            parent.addChild(at++, model);
        }
        refresh();
        return true;
    }

    public boolean remove(DXContainerModel model, int flag) {
        if (model == null || model.getParent() == null) {
            return false;
        }
        boolean removed = model.getParent().getChildren().remove(model);
        model.setParent(null);
        refresh();
        return removed;
    }

    public void update(DXContainerModel model) {
        int position = items.indexOf(model);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        } else {
            refresh();
        }
    }

    /** Shows the tree again as it is now. */
    public void refresh() {
        items.clear();
        collectLeaves(rootModel, items);
        adapter.notifyDataSetChanged();
    }

    private static void collectLeaves(DXContainerModel model, List<DXContainerModel> out) {
        if (model == null) {
            return;
        }
        if (model.isLeaf()) {
            out.add(model);
            return;
        }
        for (DXContainerModel child : model.getChildren()) {
            collectLeaves(child, out);
        }
    }

    public DXContainerModel getDXCModelByID(String id) {
        return find(rootModel, id);
    }

    private static DXContainerModel find(DXContainerModel model, String id) {
        if (model == null || id == null) {
            return null;
        }
        if (id.equals(model.getId())) {
            return model;
        }
        for (DXContainerModel child : model.getChildren()) {
            DXContainerModel found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list position of the model (or of its first leaf); -1 when it is not shown. */
    public int getPositionByModelId(String id) {
        DXContainerModel model = getDXCModelByID(id);
        while (model != null && !model.isLeaf()) {
            model = model.getChildren().get(0);
        }
        return model == null ? -1 : items.indexOf(model);
    }

    public void scrollToPosition(int position, int offset) {
        if (position >= 0) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    // ---- cells ----

    private boolean showFooter() {
        if (mainLoadMoreListener != null) {
            return mainLoadMoreListener.isShowBottomView();
        }
        return tabLoadMoreListener != null && tabLoadMoreListener.isShowBottomView();
    }

    private void onFooterShown() {
        if (loadMoreController.getState() == IDXContainerLoadMoreController.STATE_LOADING
                || loadMoreController.getState() == IDXContainerLoadMoreController.STATE_NO_MORE) {
            return;
        }
        if (mainLoadMoreListener != null && mainLoadMoreListener.isEnableLoadMore()) {
            loadMoreController.setState(IDXContainerLoadMoreController.STATE_LOADING);
            mainLoadMoreListener.onLoadMore(loadMoreController);
        } else if (tabLoadMoreListener != null && tabLoadMoreListener.isEnableLoadMoreWithTabIndex(currentTabIndex)) {
            loadMoreController.setState(IDXContainerLoadMoreController.STATE_LOADING);
            tabLoadMoreListener.onLoadMoreWithTabIndex(currentTabIndex, loadMoreController);
        }
    }

    private View makeCell(DXContainerModel model) {
        DXContainerRootView cell = new DXContainerRootView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private void bindCell(DXContainerRootView cell, DXContainerModel model) {
        cell.removeAllViews();
        JSONObject data = model.getData();
        JSONObject template = data == null ? null : data.getJSONObject("template");
        if (template == null) {
            return;
        }
        DXTemplateItem item = new DXTemplateItem();
        item.name = template.getString("name");
        Long version = template.getLong("version");
        item.version = version == null ? -1 : version;
        item.templateUrl = template.getString("url");
        DXResult<DXRootView> created = engineRouter.createView(context, cell, item);
        if (created.result == null) {
            return;
        }
        cell.addView(created.result);
        DXContainerUserContext userContext = new DXContainerUserContext();
        userContext.engineWeakReference = new WeakReference<>(this);
        userContext.dxcModelWeakReference = new WeakReference<>(model);
        engineRouter.renderTemplate(context, model.getFields() != null ? model.getFields() : data, created.result,
                DXScreenTool.getDefaultWidthSpec(), DXScreenTool.getDefaultHeightSpec(), userContext);
    }

    private class ContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? TYPE_CELL : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_FOOTER) {
                loadMoreView = config != null && config.loadMoreViewBuilder != null
                        ? config.loadMoreViewBuilder.createLoadMoreView(parent.getContext()) : null;
                view = loadMoreView instanceof View ? (View) loadMoreView : new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreController.show();
            } else {
                view = makeCell(null);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < items.size()) {
                bindCell((DXContainerRootView) holder.itemView, items.get(position));
            } else {
                onFooterShown();
            }
        }

        @Override
        public int getItemCount() {
            return items.size() + (showFooter() ? 1 : 0);
        }
    }

    private class LoadMoreController implements IDXContainerLoadMoreController {
        private int state = STATE_NORMAL;

        @Override
        public void setState(int state) {
            this.state = state;
            show();
        }

        @Override
        public int getState() {
            return state;
        }

        void show() {
            if (loadMoreView == null) {
                return;
            }
            String text = null;
            if (config != null && config.loadMoreStateText != null) {
                switch (state) {
                    case STATE_LOADING:
                        text = config.loadMoreStateText.getLoadingText();
                        break;
                    case STATE_NO_MORE:
                        text = config.loadMoreStateText.getNoMoreText();
                        break;
                    case STATE_FAILED:
                        text = config.loadMoreStateText.getFailedText();
                        break;
                    default:
                        text = config.loadMoreStateText.getNormalText();
                        break;
                }
            }
            loadMoreView.setViewState(text, state);
        }
    }
}
