/*
 * Builds category models for a tree node and pushes snapshots of them into one shared pipe that
 * modelPipe exposes. refresh subscribes once per node id to the tree event bus, which triggers a
 * refetch on every event. It also starts one fetch right away. A fetch lists the node's children
 * and turns each one into a CategoryModel. For section components it also lists their children,
 * then joins everything into a single SectionEvent. A per-node sequence check drops a snapshot
 * that finishes after a newer one for the same node.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PureModelCategory implements IModelCategory {

    public static final String TAG = "PureModelCategory";

    public static final String TREE_ID = "1";
    /**
     * Read only when refresh first subscribes a node, so a later change leaves existing
     * subscriptions in their mode.
     */
    public static boolean sFastMode = true;
    /**
     * Read inside the span function given to DynamicTimeSampleTransformer at each call, not
     * captured when the subscription is built.
     */
    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;


    /**
     * Every snapshot, from every node and every refresh, goes into this single pipe.
     */
    public Pipe<ModelCategory.SectionEvent> mPipe = new Pipe<>();
    public CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Node ids that already have an event subscription; only the presence of a value is tested.
     */
    public Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);
    /**
     * One counter shared by all nodes; a fetch takes its value when its chain is built, not when
     * it completes.
     */
    private final AtomicLong mRequestSeq = new AtomicLong();
    /**
     * Per node, the highest sequence whose snapshot has passed the filter in fetchFullModels.
     */
    private final Map<String, Long> mLastEmitted = new ConcurrentHashMap<>(2);

    @Override
    public Observable<ModelCategory.SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    /**
     * Resolves the facade for the identifier, adds a tree-event subscription if this node has none
     * yet, then always fetches once.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refresh(String identifier, final String nodeId) {
        final TreeOpFacadeInterface mFacade = TreeOpFacade.identifier(identifier);
        final String tmpId = identifier;
        // subscribe to tree events only once per node
        if (mListen2Event.get(nodeId) == null) {
            mListen2Event.put(nodeId, true);
            // In fast mode, events go through DynamicTimeSampleTransformer before each refetch;
            // otherwise every event starts its own fetch.
            if (sFastMode) {
                mFacade.eventBus(TREE_ID, nodeId, 2)
                    .compose(new DynamicTimeSampleTransformer<>(new Function<Void, Long>() {
                        @Override
                        public Long apply(Void aVoid) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .flatMap(new Function<TreeEvent, Observable<ModelCategory.SectionEvent>>() {
                        @Override
                        public Observable<ModelCategory.SectionEvent> apply(TreeEvent event) throws Exception {
                            return fetchFullModels(tmpId, mFacade, nodeId);
                        }
                    }).subscribeWith(mPipe);
            } else {
                mFacade.eventBus(TREE_ID, nodeId, 2)
                    .flatMap(new Function<TreeEvent, Observable<ModelCategory.SectionEvent>>() {
                        @Override
                        public Observable<ModelCategory.SectionEvent> apply(TreeEvent event) throws Exception {
                            return fetchFullModels(tmpId, mFacade, nodeId);
                        }
                    }).subscribeWith(mPipe);
            }
        }

        // Runs on every call, so callers get a snapshot without waiting for an event, and its
        // newer sequence makes older in-flight fetches for this node get dropped.
        fetchFullModels(tmpId, mFacade, nodeId).subscribeWith(mPipe);
    }

    /**
     * Disposes the composite and the shared pipe.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }

    /**
     * Synchronized so the read and the write act as one step. Example: seq 6 emits first and
     * stores 6; seq 5 then finishes, 6 > 5 gives false and it is dropped. An equal value passes.
     */
    private synchronized boolean markLatest(String nodeId, long seq) {
        Long last = mLastEmitted.get(nodeId);
        if (last != null && last > seq) {
            return false;
        }
        mLastEmitted.put(nodeId, seq);
        return true;
    }

    private Observable<ModelCategory.SectionEvent> fetchFullModels(final String identifier,
        final TreeOpFacadeInterface facade, final String nodeId) {
        // Taken before listing, so the sequence order follows call order, not completion order.
        final long seq = mRequestSeq.incrementAndGet();
        return facade.list(TREE_ID, nodeId)
            .flatMap(new Function<List<ContentNode>, Observable<List<CategoryModel>>>() {
                @Override
                public Observable<List<CategoryModel>> apply(List<ContentNode> treeNodes) throws Exception {
                    // find section in treeNodes
                    return convert(treeNodes, identifier, facade, nodeId);
                }
            }).map(new Function<List<CategoryModel>, ModelCategory.SectionEvent>() {
                @Override
                public ModelCategory.SectionEvent apply(List<CategoryModel> categoryModels) throws Exception {
                    // The last argument is the size of the top-level model list.
                    return new ModelCategory.SectionEvent(categoryModels, 2, 0, categoryModels.size());
                }
            }).filter(new Predicate<ModelCategory.SectionEvent>() {
                @Override
                public boolean test(ModelCategory.SectionEvent sectionEvent) throws Exception {
                    // skip a snapshot that finished after a newer one for the same node
                    return markLatest(nodeId, seq);
                }
            });
    }

    /**
     * Every converted node joins the flat list; each section node also adds a child fetch whose
     * result is stored on that section's model.
     */
    private Observable<List<CategoryModel>> convert(List<ContentNode> treeNodes, final String identifier,
        final TreeOpFacadeInterface facade, final String nodeId) {
        final List<CategoryModel> un_section_models = new ArrayList<>();
        List<Observable<List<CategoryModel>>> sections = new ArrayList<>();
        for (ContentNode node : treeNodes) {
            CategoryModel model = tran2Model(node);
            if (model == null) {
                continue;
            }
            model.context = node;
            un_section_models.add(model);
            if ("component.message.category.section".equals(model.component)) {
                sections.add(processSectionContent(identifier, model, node, facade, nodeId));
            }
        }
        // Added even when there are no sections, so zip always has at least one source and an
        // empty or section-free node still emits its flat list.
        sections.add(Observable.just(un_section_models));
        // Waits for one list from each source; the arrays are ignored because each section fetch
        // already filled its model.categoryModels, so the flat list returns with its sections
        // complete.
        return Observable.zip(sections, new Function<Object[], List<CategoryModel>>() {
            @Override
            public List<CategoryModel> apply(Object[] objects) throws Exception {
                return un_section_models;
            }
        });
    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(String identifier, final CategoryModel model,
        final ContentNode node, final TreeOpFacadeInterface facade, String nodeId) {
        return fetchFullContentModels(identifier, model, node, facade);
    }

    private Observable<List<CategoryModel>> fetchFullContentModels(final String identifier, final CategoryModel model,
        final ContentNode node, final TreeOpFacadeInterface facade) {
        // Wrapping in just(model).flatMap puts off facade.list until the chain is subscribed.
        return Observable.just(model).flatMap(new Function<CategoryModel, ObservableSource<List<CategoryModel>>>() {
            @Override
            public ObservableSource<List<CategoryModel>> apply(CategoryModel categoryModel) throws Exception {
                return facade.list(TREE_ID, node.getNodeId()).map(new Function<List<ContentNode>, List<CategoryModel>>() {
                    @Override
                    public List<CategoryModel> apply(List<ContentNode> treeNodes) throws Exception {
                        // Writes into the same model object held in convert's flat list; this is
                        // how the children reach the emitted snapshot.
                        model.categoryModels = tran2Model(treeNodes);
                        return model.categoryModels;
                    }
                });
            }
        });
    }

   /**
    * One model per node in the same order; an empty input gives an empty list.
    */
   public static List<CategoryModel> tran2Model(List<ContentNode> nodes) {
        List<CategoryModel> result = new ArrayList<>();
        for (ContentNode contentNode : nodes) {
            result.add(tran2Model(contentNode));
        }
        return result;
    }

    /**
     * Builds the model from the node's view map and keeps the node as its context.
     */
    public static CategoryModel tran2Model(ContentNode contentNode) {
        CategoryModel result = new CategoryModel(contentNode.getViewMap());
        result.context = contentNode;
        return result;
    }
}
