/*
 * Runs a list component on an MJBounceRecyclerView host that also holds a pull-to-refresh header
 * and a load-more footer. WXMJRefresh children become the header and WXMJLoading children the
 * footer: each is registered as the host's listener at once, and its view is attached 100 ms later
 * on the host's queue. Changes to columnCount, columnGap, columnWidth or horizontal padding
 * refresh the cached column fields through updateRecyclerAttr and then rebuild the inner view's
 * layout with initView. That order matters, because initView receives the fields just refreshed.
 * Two extra properties, isFixedHeight and specifiedHeight, are parsed in setProperty and exposed
 * through getters.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.Constants;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXBaseRefresh;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXMJLoading;
import com.taobao.weex.ui.component.WXMJRefresh;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.wrapper.MJBounceRecyclerView;
import com.taobao.weex.utils.WXUtils;

import java.util.Map;

@Component(lazyload = false)
public class WXMJListComponent extends MJBasicListComponent<MJBounceRecyclerView> {

    private String TAG = "WXMJListComponent";

    private static final String IS_FIXED_HEIGHT = "isFixedHeight";
    private static final String SPECIFIED_HEIGHT = "specifiedHeight";

    /**
     * getSpecifiedHeight returns this value when specifiedHeight was never set, or when its value
     * cannot be read as a float.
     */
    public static final float defaultSpecifiedHeight = -1;
    /**
     * Set only through setProperty under the key isFixedHeight; it is false until then.
     */
    private boolean isFixedHeight;
    private float specifiedHeight = defaultSpecifiedHeight;

    /**
     * These hold the horizontal padding read by the last updateRecyclerAttr call; updateProperties
     * compares incoming padding against them to decide whether to rebuild.
     */
    private float mPaddingLeft;
    private float mPaddingRight;

    /**
     * The instanceId argument is unused; the instance supplies its own id.
     */
    @Deprecated
    public WXMJListComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    /**
     * isLazy is accepted but not passed to the superclass.
     */
    public WXMJListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MJBounceRecyclerView generateListView(Context context, int orientation) {
        // The host is built with the current layout type, column count, gap and orientation, plus
        // this component as its owner.
        MJBounceRecyclerView listView = new MJBounceRecyclerView(context, mLayoutType, mColumnCount, mColumnGap, orientation, this);

        if (listView.getSwipeLayout() != null) {
            // Nested scrolling on the swipe layout is turned on only when the
            // nestedScrollingEnabled attribute is true; it defaults to false.
            if (WXUtils.getBoolean(getAttrs().get("nestedScrollingEnabled"), false).booleanValue()) {
                if (listView.getSwipeLayout() != null)
                    listView.getSwipeLayout().setNestedScrollingEnabled(true);
            }
        }
        return listView;
    }

    @Override
    protected MJBounceRecyclerView initComponentHostView(@NonNull Context context) {
        MJBounceRecyclerView recyclerView = super.initComponentHostView(context);
        // Blocking descendant focus means list items never take focus ahead of the recycler view
        // itself.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return recyclerView;
    }

    @Override
    public void addChild(WXComponent child, int index) {
        // The superclass adds the child first; a null child, or an index below -1 (-1 means
        // append), stops before any header, footer or column handling.
        super.addChild(child, index);
        if (child == null || index < -1) {
            return;
        }
        // The refresh child becomes the refresh listener immediately, but its header view is
        // attached only after 100 ms. The runnable is wrapped with WXThread.secure.
        if (child instanceof WXMJRefresh&&getHostView()!=null) {
            getHostView().setOnRefreshListener((WXMJRefresh) child);
            getHostView().postDelayed(WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    getHostView().setHeaderView(child);
                }
            }),100);
        }
        // The footer is handled the same way as the header: the listener is set now and
        // setFooterView runs 100 ms later.
        if (child instanceof WXMJLoading&&getHostView()!=null) {
            getHostView().setOnLoadingListener((WXMJLoading) child);
            getHostView().postDelayed(WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    getHostView().setFooterView(child);
                }
            }),100);
        }
        // The layout is rebuilt only when a column attribute is present and differs from its
        // cached field, so adding ordinary children does not trigger initView.
        if(getHostView()!=null && hasColumnPros()){
            updateRecyclerAttr();
            getHostView().getInnerView().initView(getContext(),mLayoutType,mColumnCount,mColumnGap,getOrientation());
        }
    }

    /**
     * Registering a scroll listener does nothing, so the inherited default scroll listener is
     * never attached to this list.
     */
    @Override
    public void addScrolledListener(OnWXScrollListener listener) {
        // disable the default scroll listener
    }

    @Override
    public void removeScrolledListener(OnWXScrollListener listener) {

    }


    /**
     * A negative index means the last child. For example, with 3 children an index of -1 becomes
     * 2, and with no children the call returns.
     */
    @Override
    public void createChildViewAt(int index) {
        if (index < 0) {
            int lastViewIndex = childCount() - 1;
            if (lastViewIndex < 0) {
                return;
            }
            index = lastViewIndex;
        }
        final WXComponent child = getChild(index);
        // Refresh-type children create their own view here instead of going through the superclass
        // path. The refresh and loading subclasses are then attached as header or footer after 100
        // ms, and any other WXBaseRefresh only gets createView.
        if (child instanceof WXBaseRefresh) {
            child.createView();
            if (child instanceof WXMJRefresh) {
                getHostView().setOnRefreshListener((WXMJRefresh) child);
                getHostView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHostView().setHeaderView(child);
                    }
                },100);
            }else if (child instanceof WXMJLoading) {
                getHostView().setOnLoadingListener((WXMJLoading) child);
                getHostView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHostView().setFooterView(child);
                    }
                },100);
            }
        }else {
            // All non-refresh children are created through the regular list path.
            super.createChildViewAt(index);
        }

    }

    /**
     * True only for the component types waterfall, recycle-list and recycler.
     */
    private boolean isRecycler(WXComponent component) {
        return "waterfall".equals(component.getComponentType())
                || "recycle-list".equals(component.getComponentType())
                || "recycler".equals(component.getComponentType());
    }

    @Override
    public void updateProperties(final Map<String, Object> props) {
        // The superclass update runs before the layout type and padding are looked at.
        super.updateProperties(props);

        if (isRecycler(this)) {
            if ("waterfall".equals(this.getComponentType())) {
                // staggered layout
                this.mLayoutType = 3;
            } else {
                // The recycle-list and recycler types take their layout type from the attributes.
                this.mLayoutType = this.getAttrs().getLayoutType();

            }
        }

        // A padding key only triggers a rebuild when the parsed left or right value from props
        // differs from the cache. For example, a cached left of 0 and a new paddingLeft of 10
        // rebuilds. updateRecyclerAttr then re-reads the padding from getAttrs, not from props.
        if (props.containsKey(Constants.Name.PADDING) || props.containsKey(Constants.Name.PADDING_LEFT) || props.containsKey(Constants.Name.PADDING_RIGHT)){
            if (props.containsKey(Constants.Name.PADDING) || props.containsKey(Constants.Name.PADDING_LEFT) || props.containsKey(Constants.Name.PADDING_RIGHT)) {
                if (mPaddingLeft != WXUtils.parseFloat(props.get(Constants.Name.PADDING_LEFT)) || mPaddingRight != WXUtils.parseFloat(props.get(Constants.Name.PADDING_RIGHT))){
                    markComponentUsable();
                    updateRecyclerAttr();
                    getHostView().getInnerView().initView(getContext(), mLayoutType, mColumnCount, mColumnGap, getOrientation());
                }
            }
        }
    }

    /**
     * The superclass removes the child first; the host then detaches it as footer or header
     * according to its type.
     */
    @Override
    public void remove(WXComponent child, boolean isMove) {
        super.remove(child, isMove);
        if (child instanceof WXMJLoading) {
            getHostView().removeFooterView(child);
        } else if (child instanceof WXMJRefresh) {
            getHostView().removeHeaderView(child);
        }
    }

    //=============columnCount/columnWidth/columnGap========start
    private boolean hasColumnPros(){
        return (getAttrs().containsKey(Constants.Name.COLUMN_WIDTH) && mColumnWidth != WXUtils.parseFloat(getAttrs().get(Constants.Name.COLUMN_WIDTH))) ||
                (getAttrs().containsKey(Constants.Name.COLUMN_COUNT) && mColumnCount != WXUtils.parseInt(getAttrs().get(Constants.Name.COLUMN_COUNT))) ||
                (getAttrs().containsKey(Constants.Name.COLUMN_GAP) && mColumnGap != WXUtils.parseFloat(getAttrs().get(Constants.Name.COLUMN_GAP)));
    }

    /**
     * All five cached fields are overwritten from the attributes together, whichever one changed.
     * It must run before initView, which reads mColumnCount and mColumnGap.
     */
    private void updateRecyclerAttr() {
        mColumnCount = WXUtils.parseInt(getAttrs().get(Constants.Name.COLUMN_COUNT));
        mColumnGap = WXUtils.parseFloat(getAttrs().get(Constants.Name.COLUMN_GAP));
        mColumnWidth = WXUtils.parseFloat(getAttrs().get(Constants.Name.COLUMN_WIDTH));
        mPaddingLeft = WXUtils.parseFloat(getAttrs().get(Constants.Name.PADDING_LEFT));
        mPaddingRight = WXUtils.parseFloat(getAttrs().get(Constants.Name.PADDING_RIGHT));
    }

    /**
     * The argument only decides whether a rebuild happens; the new values are then re-read from
     * the attributes, not taken from columnCount.
     */
    @WXComponentProp(name = Constants.Name.COLUMN_COUNT)
    public void setColumnCount(int columnCount) {
        if (columnCount != this.mColumnCount) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().initView(getContext(),mLayoutType,mColumnCount,mColumnGap,getOrientation());
        }
    }

    /**
     * Works like setColumnCount: a differing gap triggers a full re-read of the attributes and an
     * initView rebuild.
     */
    @WXComponentProp(name = Constants.Name.COLUMN_GAP)
    public void setColumnGap(float columnGap) throws InterruptedException {
        if (columnGap != this.mColumnGap) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().initView(getContext(),mLayoutType,mColumnCount,mColumnGap,getOrientation());
        }
    }

    /**
     * The int argument is compared against the float mColumnWidth, and the width actually used
     * comes from the attributes.
     */
    @WXComponentProp(name = Constants.Name.COLUMN_WIDTH)
    public void setColumnWidth(int columnWidth) {
        if (columnWidth != this.mColumnWidth) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().initView(getContext(),mLayoutType,mColumnCount,mColumnGap,getOrientation());

        }
    }

    @Override
    @WXComponentProp(name = "scrollable")
    public void setScrollable(boolean scrollable) {
        // Scrollability is applied to the inner recycler view, not to the outer bounce wrapper.
        this.getHostView().getInnerView().setScrollable(scrollable);
    }

    /**
     * Returns true for the two keys consumed here and passes every other key to the superclass.
     * Unparseable values fall back to false and -1.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case IS_FIXED_HEIGHT:
                isFixedHeight = WXUtils.getBoolean(param, false);
                return true;
            case SPECIFIED_HEIGHT:
                specifiedHeight = WXUtils.getFloat(param, defaultSpecifiedHeight);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    public boolean isFixedHeight() {
        return isFixedHeight;
    }

    public float getSpecifiedHeight() {
        return specifiedHeight;
    }
}
