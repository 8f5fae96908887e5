/*
 * Builds a host page that registers three text components, then renders a three-row "sku" popup
 * into a separate FloorContainerView through HaloPopupSDK. HaloPopupViewManager is built from the
 * page, the popup container and the page's engine router. The tests check three things: the
 * manager reuses the page's view types and SDK; header and footer rows are drawn outside the
 * RecyclerView while the body row is inside it; and refreshHeader, refreshFooter and refresh
 * rebind existing holders to show changed fields. HaloPopupSDK's host is static state, set in
 * openPopup and cleared after each test.
 */
package com.alibaba.android.halo.base.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.halo.base.Component;
import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.NativeAdapterDelegate;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.FloorAdapter;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.ultron.common.model.IDMComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * A popup of a Halo page draws its floors with the page's native components: the popup's view
 * manager takes the page's component factories with their view types, and rebinds the popup's
 * header and footer (the rows outside the list) when asked to refresh them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaloPopupViewManagerTest {

    /**
     * Registers one factory per popup tag, so the page's native delegate holds a view type for
     * each tag.
     */
    static class Page extends HaloBaseSDK {
        Page(Context context, FloorContainerView container) {
            super(context, container);
        }

        @Override public void initComponents() {
            registerNativeComponentFactory(new TextComponent.Factory("popupHeader"));
            registerNativeComponentFactory(new TextComponent.Factory("popupBody"));
            registerNativeComponentFactory(new TextComponent.Factory("popupFooter"));
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "halo_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    /**
     * A row that shows its component's "text" field in a TextView.
     */
    static class TextComponent extends Component<DMViewModel> {
        /**
         * The factory's tag is what links a component's "tag" in the popup JSON to this factory.
         */
        static class Factory extends Component.ComponentFactory<DMViewModel> {
            private final String tag;

            Factory(String tag) {
                this.tag = tag;
            }

            @NonNull @Override
            public Component<DMViewModel> createComponent(@NonNull ViewGroup parent, @NonNull NativeAdapterDelegate adapterDelegate) {
                // Every holder gets a new TextView, so holder identity can be checked with
                // assertSame.
                return new TextComponent(new TextView(parent.getContext()), adapterDelegate);
            }

            @NonNull @Override public String getTag() {
                return tag;
            }
        }

        TextComponent(View itemView, NativeAdapterDelegate adapterDelegate) {
            super(itemView, adapterDelegate);
        }

        @NonNull @Override
        public DMViewModel createViewModel(@Nullable IDMComponent dmComponent) {
            return new DMViewModel(dmComponent);
        }

        /**
         * Reads the field again on each bind, so text changed in the fields only shows up once the
         * row is rebound.
         */
        @Override public void onBind() {
            ((TextView) itemView).setText(getViewModel().getData().getFields().getString("text"));
        }
    }

    /**
     * A root with three children h, b and f, each carrying popupType "sku", which matches the type
     * passed to render. h is the header and f the footer by position; b has no position, so it
     * lands in the list body.
     */
    private static final String POPUP = "{\"data\":{\"data\":{"
            + "\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
            + "\"h\":{\"type\":\"popupHeader\",\"tag\":\"popupHeader\",\"position\":\"header\",\"fields\":{\"popupType\":\"sku\",\"text\":\"选择规格\"}},"
            + "\"b\":{\"type\":\"popupBody\",\"tag\":\"popupBody\",\"fields\":{\"popupType\":\"sku\",\"text\":\"红色\"}},"
            + "\"f\":{\"type\":\"popupFooter\",\"tag\":\"popupFooter\",\"position\":\"footer\",\"fields\":{\"popupType\":\"sku\",\"text\":\"确定\"}}},"
            + "\"container\":{\"data\":[]},"
            + "\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"h\",\"b\",\"f\"]}}}}";

    @After
    public void tearDown() {
        // Clears the static host so a later test cannot see this test's page.
        HaloPopupSDK.setHostSDK(null);
    }

    /**
     * Lays the view out at an exact 1080 × 1920. Without this the RecyclerView places no children
     * and getChildAt(0) would be null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Looks up the holder of a floor in the container's view-holder map, which includes the header
     * and footer rows. Returns null when no floor has that name.
     */
    private static TextComponent holderOf(FloorContainerView container, String floorName) {
        for (Map.Entry<FloorViewModel, FloorAdapter.ViewHolder> e : container.getViewHolders().entrySet()) {
            if (floorName.equals(e.getKey().getFloorName())) {
                return (TextComponent) e.getValue();
            }
        }
        return null;
    }

    /**
     * Changes the fields of every matching view model in place, without rebinding. The shown text
     * stays the same until a refresh.
     */
    private static void setText(FloorContainerView container, String floorName, String text) {
        for (FloorViewModel vm : container.getViewHolders().keySet()) {
            if (floorName.equals(vm.getFloorName())) {
                ((UltronFloorViewModel) vm).getData().getFields().put("text", text);
            }
        }
    }

    private static String text(TextComponent holder) {
        return ((TextView) holder.itemView).getText().toString();
    }

    private Page page;
    private FloorContainerView popupContainer;

    /** A page, and its popup rendered into its own container with the manager's delegates. */
    private HaloPopupViewManager openPopup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContainerView pageContainer = new FloorContainerView(activity);
        activity.setContentView(pageContainer);
        page = new Page(activity, pageContainer);
        // The host is set before the popup SDK is built and rendered. The header's view model is
        // later expected to report the page as its SDK.
        HaloPopupSDK.setHostSDK(page);
        popupContainer = new FloorContainerView(activity);
        HaloPopupSDK popup = new HaloPopupSDK(activity, popupContainer);

        HaloPopupViewManager manager = new HaloPopupViewManager(page, popupContainer,
                page.getViewManager().getEngineRouter());
        ((HaloPopupDataManager) popup.getDataManager()).render(POPUP, "sku");
        // Runs the render work posted to the main looper before the layout pass.
        ShadowLooper.idleMainLooper();
        layout(popupContainer);
        return manager;
    }

    @Test
    public void popupHeaderAndFooterAreRedrawnOnRefresh() {
        HaloPopupViewManager manager = openPopup();

        // The popup's rows are drawn by the manager's native delegate, with the page's view types.
        NativeAdapterDelegate pageDelegate = page.getViewManager().getNativeAdapterDelegate();
        // Every tag must have a view type in the page's delegate, and the manager's delegate must
        // give the same value.
        for (String tag : new String[]{"popupHeader", "popupBody", "popupFooter"}) {
            assertNotNull(pageDelegate.getItemViewTypeByTag(tag));
            assertEquals(pageDelegate.getItemViewTypeByTag(tag), manager.nativeAdapterDelegate.getItemViewTypeByTag(tag));
        }
        TextComponent header = holderOf(popupContainer, "popupHeader");
        TextComponent footer = holderOf(popupContainer, "popupFooter");
        // Header rows are bound through the manager's delegate, and their view models reach the
        // page.
        assertSame(manager.nativeAdapterDelegate, header.getAdapterDelegate());
        assertSame(page, header.getViewModel().getHaloSDK());
        assertEquals("选择规格", text(header));
        assertEquals("确定", text(footer));
        RecyclerView list = popupContainer.getRecyclerView();
        // The first child of the RecyclerView is the body row; header and footer are not list
        // children.
        assertEquals("红色", ((TextView) list.getChildAt(0)).getText().toString());
        // The popup list is expected to have a minimum height of 100 and no change animations.
        assertEquals(100, list.getMinimumHeight());
        assertFalse(((DefaultItemAnimator) list.getItemAnimator()).getSupportsChangeAnimations());

        setText(popupContainer, "popupHeader", "已选：红色");
        setText(popupContainer, "popupFooter", "加入购物车");
        // refreshHeader rebinds only the header. The footer keeps its old text even though its
        // field has changed.
        manager.refreshHeader();
        assertEquals("已选：红色", text(header));
        assertEquals("确定", text(footer));

        manager.refreshFooter();
        assertEquals("加入购物车", text(footer));
        // The header holder is the same instance as before, so refreshing rebinds rather than
        // recreates.
        assertSame(header, holderOf(popupContainer, "popupHeader"));
    }

    @Test
    public void refreshRedrawsTheBodyRowsInTheirHolders() {
        HaloPopupViewManager manager = openPopup();
        RecyclerView list = popupContainer.getRecyclerView();
        // Takes the body holder straight from the RecyclerView's first child.
        TextComponent body = (TextComponent) list.getChildViewHolder(list.getChildAt(0));
        body.getViewModel().getData().getFields().put("text", "蓝色");
        setText(popupContainer, "popupHeader", "已选：蓝色");

        // The layout pass after refresh lets the RecyclerView carry out its pending rebind.
        manager.refresh();
        layout(popupContainer);

        // The body holder is reused, not replaced, and it shows the new field value.
        assertSame(body, list.getChildViewHolder(list.getChildAt(0)));
        assertEquals("蓝色", text(body));
        assertEquals("已选：蓝色", text(holderOf(popupContainer, "popupHeader")));
    }
}
