/*
 * Builds one node of a widget tree and wires its parts in a fixed order. The constructor registers
 * with the parent, asks the subclass for the view part and presenter, binds them and finally calls
 * the presenter's init. The Android view is made lazily by ensureView and placed by
 * attachToContainer, which bindWithData also triggers. Pause and resume reach a widget before its
 * descendants, while destroy reaches descendants first. Scope events go to the nearest widget,
 * starting with this one and moving up, whose scope tag matches.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the search page's widgets: a widget made of a view part (IVIEW) and a presenter
 * (IPRESENTER), created by the subclass and joined here. The widget keeps its children, has an event
 * bus of its own (its presenters subscribe to it), reaches the buses of its ancestors by scope tag,
 * and places its view through the given ViewSetter (or adds it to the container when there is none).
 */
public abstract class BaseSrpWidget<VIEW extends View, IVIEW extends IView, IPRESENTER extends IPresenter, MODEL, BEAN>
        implements IViewWidget<BEAN, VIEW>, IStandardWidget<IVIEW, IPRESENTER> {

    @NonNull
    protected final Activity mActivity;
    @NonNull
    protected final IWidgetHolder mParent;
    @NonNull
    protected final MODEL mModel;
    /**
     * The container is only stored here and is read later by ensureView and attachToContainer, so
     * a subclass may change it before the view is first made.
     */
    @Nullable
    protected ViewGroup mContainer;
    @Nullable
    protected ViewSetter mViewSetter;

    /**
     * Children are kept in insertion order, with no nulls or duplicates. Every loop over this list
     * works on a copy, so children may be added or removed while it runs.
     */
    private final List<IWidget> mChildren = new ArrayList<>();
    private EventBus mEventBus;
    private IVIEW mIView;
    private IPRESENTER mPresenter;
    private VIEW mView;
    private BEAN mData;
    /**
     * This flag makes attach and remove idempotent. It turns true even when no path actually added
     * the view, for example when there is neither a setter nor a container.
     */
    private boolean mAttached;
    /**
     * This flag keeps onCtxDestroy to a single run however often performDestroy is called.
     */
    private boolean mDestroyed;

    @SuppressWarnings("unchecked")
    public BaseSrpWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL model,
            @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        mActivity = activity;
        mParent = parent;
        mModel = model;
        mContainer = container;
        mViewSetter = viewSetter;
        if (parent != null) {
            // The parent hears of this widget before createIView and createIPresenter run, so at
            // that moment getIView and getPresenter still return null.
            parent.addChild(this);
        }
        // These abstract calls run inside this constructor, before a subclass's field initializers
        // and constructor body, so they must not rely on subclass fields.
        mIView = createIView();
        mPresenter = createIPresenter();
        if (mPresenter != null) {
            // c() reads mModel or mParent, which is why both are set above; the presenter is bound
            // before the view part is given it.
            mPresenter.bind(mIView, this, c());
        }
        if (mIView != null) {
            mIView.setPresenter(mPresenter);
        }
        if (mPresenter != null) {
            // init runs last, once the view part, widget and model are in place;
            // BaseSrpViewPagerPresenter, for one, subscribes to the model's scope datasource here.
            mPresenter.init();
        }
    }

    protected abstract IPRESENTER createIPresenter();

    protected abstract IVIEW createIView();

    protected abstract String getLogTag();

    @Override
    @NonNull
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    @NonNull
    public IWidgetHolder getParent() {
        return mParent;
    }

    /**
     * The topmost widget of this page's widget tree: parents are walked up while they are widgets
     * of the page (a module or activity that holds the tree is not one).
     */
    @NonNull
    public IWidget getRoot() {
        IWidget root = this;
        // Example: a holder that is not a BaseSrpWidget owns page widget P, and P owns T. From T
        // the loop moves to P, then stops because P's parent fails the check, so P is returned.
        while (root.getParent() instanceof BaseSrpWidget) {
            root = root.getParent();
        }
        return root;
    }

    @Override
    @NonNull
    public MODEL getModel() {
        return mModel;
    }

    /** The search core: the scope datasource's, else the parent's. */
    @Override
    public SCore c() {
        // A model that is not a WidgetModelAdapter leaves the core to the parent, so such a widget
        // depends on an ancestor that can supply one.
        if (mModel instanceof WidgetModelAdapter) {
            return ((WidgetModelAdapter<?>) mModel).getScopeDatasource().c();
        }
        return mParent.c();
    }

    @Override
    public IVIEW getIView() {
        return mIView;
    }

    @Override
    public IPRESENTER getPresenter() {
        return mPresenter;
    }

    /** A param pack for a child: this activity, this widget as parent, this widget's model. */
    public BaseSrpParamPack getCreatorParam() {
        // The container and setter stay null for the caller to fill in with setContainer and
        // setSetter. The model adapter is null when this widget's model is not one.
        return new BaseSrpParamPack(mActivity, this,
                mModel instanceof WidgetModelAdapter ? (WidgetModelAdapter) mModel : null);
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // With no tag, findScope never matches this widget, so scope lookups pass over it on the
        // way up.
        return null;
    }

    @Override
    @Nullable
    public VIEW getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VIEW ensureView() {
        if (mView == null && mIView != null) {
            if (mIView instanceof com.taobao.android.searchbaseframe.widget.AbsView) {
                ((com.taobao.android.searchbaseframe.widget.AbsView<?, ?>) mIView).setActivity(mActivity);
            }
            mView = (VIEW) mIView.createView(mActivity, mContainer);
            // If createView returned null, onViewCreated receives null and the next ensureView
            // call tries again.
            onViewCreated(mView);
        }
        return mView;
    }

    /** Whether the view part has made the view yet. */
    public boolean isViewCreated() {
        return mView != null;
    }

    /** Called once after the view part made the view. */
    protected void onViewCreated(VIEW view) {
    }

    @Override
    public void attachToContainer() {
        ensureView();
        if (mAttached || mView == null) {
            return;
        }
        View view = mView;
        if (mViewSetter != null) {
            mViewSetter.onAddView(view);
        } else if (mContainer != null && view.getParent() == null) {
            mContainer.addView(view);
        }
        mAttached = true;
    }

    @Override
    public void removeFromContainer() {
        if (!mAttached || mView == null) {
            return;
        }
        View view = mView;
        // Removal mirrors attaching: it goes through the setter if there is one, else the view is
        // removed from whatever ViewGroup holds it now, which need not be mContainer.
        if (mViewSetter != null) {
            mViewSetter.onRemoveView(view);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        mAttached = false;
    }

    @Override
    public void bindWithData(BEAN bean) {
        // The bean is only stored here; subclasses read it back through getData after the view is
        // made and attached.
        mData = bean;
        ensureView();
        attachToContainer();
    }

    @Nullable
    public BEAN getData() {
        return mData;
    }

    // ---- children ----

    @Override
    public void addChild(IWidget child) {
        if (child != null && !mChildren.contains(child)) {
            mChildren.add(child);
            onChildAdded(child);
        }
    }

    @Override
    public void removeChild(IWidget child) {
        if (mChildren.remove(child)) {
            onChildRemoved(child);
        }
    }

    protected void onChildAdded(IWidget widget) {
    }

    protected void onChildRemoved(IWidget widget) {
    }

    public List<IWidget> getChildren() {
        return new ArrayList<>(mChildren);
    }

    /** Visits the children depth first: each child, then its own children one level deeper. */
    @Override
    public boolean travel(IWidget.Traveler traveler) {
        // enterLevel and exitLevel bracket this widget's children, and finally keeps them paired
        // on an early return. Example: P has children A and B, and A has child A1, so onTravel
        // sees A, A1, B in that order. Any false from onTravel or from a deeper travel stops the
        // whole walk and is passed upward.
        traveler.enterLevel();
        try {
            for (IWidget child : new ArrayList<>(mChildren)) {
                if (!traveler.onTravel(child)) {
                    return false;
                }
                if (!child.travel(traveler)) {
                    return false;
                }
            }
            return true;
        } finally {
            traveler.exitLevel();
        }
    }

    // ---- events ----

    private EventBus bus() {
        if (mEventBus == null) {
            // Each widget gets a private bus rather than the shared default one, and the bus
            // neither logs nor posts an event when nobody is subscribed.
            mEventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        }
        return mEventBus;
    }

    @Override
    public void postEvent(Object event) {
        bus().post(event);
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        register(bus(), subscriber);
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        if (mEventBus != null && mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    @Nullable
    private IWidget findScope(String scope) {
        IWidget widget = this;
        while (widget != null) {
            if (scope != null && scope.equals(widget.getScopeTag())) {
                return widget;
            }
            IWidget parent = widget.getParent();
            // A widget that is its own parent ends the walk, so a self-loop cannot spin forever.
            widget = parent == widget ? null : parent;
        }
        return null;
    }

    @Override
    public boolean postScopeEvent(Object event, String scope) {
        IWidget target = findScope(scope);
        if (target == null) {
            // When no widget on the way up carries the tag, the event is dropped and the caller
            // learns of it only by false.
            return false;
        }
        target.postEvent(event);
        return true;
    }

    @Override
    public void subscribeScopeEvent(Object subscriber, String scope) {
        IWidget target = findScope(scope);
        if (target != null) {
            target.subscribeEvent(subscriber);
        }
    }

    @Override
    public void unsubscribeScopeEvent(Object subscriber, String scope) {
        IWidget target = findScope(scope);
        if (target != null) {
            target.unsubscribeEvent(subscriber);
        }
    }

    private static void register(EventBus bus, Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            return;
        }
        // Any RuntimeException from register is swallowed, so a failed registration leaves the
        // subscriber off the bus with no error reaching the caller.
        try {
            bus.register(subscriber);
        } catch (RuntimeException noHandlers) {
            // a subscriber without onEvent methods listens to nothing
        }
    }

    // ---- life cycle (dispatched down the tree) ----

    public void performPause() {
        onCtxPause();
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (child instanceof BaseSrpWidget) {
                ((BaseSrpWidget<?, ?, ?, ?, ?>) child).performPause();
            }
        }
    }

    public void performResume() {
        onCtxResume();
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (child instanceof BaseSrpWidget) {
                ((BaseSrpWidget<?, ?, ?, ?, ?>) child).performResume();
            }
        }
    }

    public void performDestroy() {
        // Children are destroyed before this widget. A repeated call still visits the children,
        // but each child's own flag keeps it from being torn down twice.
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (child instanceof BaseSrpWidget) {
                ((BaseSrpWidget<?, ?, ?, ?, ?>) child).performDestroy();
            }
        }
        if (!mDestroyed) {
            mDestroyed = true;
            onCtxDestroy();
        }
    }

    protected void onCtxPause() {
    }

    protected void onCtxResume() {
    }

    /** Called when the widget is destroyed, before its presenter and view part are. */
    protected void onComponentDestroy() {
    }

    protected void onCtxDestroy() {
        // The order is the subclass hook, then the presenter, which may unsubscribe from the
        // datasource as BaseSrpViewPagerPresenter does, then the view part.
        onComponentDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mIView != null) {
            mIView.onComponentDestroy();
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroyAndRemoveFromParent() {
        // The widget is destroyed, then detached, and only then dropped from the parent, so a
        // BaseSrpWidget parent's onChildRemoved sees a widget already torn down.
        performDestroy();
        removeFromContainer();
        mParent.removeChild(this);
    }

    @Override
    public SCore getCore() {
        return c();
    }
}
