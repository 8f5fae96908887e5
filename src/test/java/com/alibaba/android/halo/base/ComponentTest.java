/*
 * Renders a page from a JSON string through a minimal HaloBaseSDK subclass whose only native
 * component factory draws "title" floors as TextViews. It then lays out the floor container and
 * walks the RecyclerView children to check what was drawn. Page's abstract hooks are empty or
 * return fixed values, except initComponents, which registers the factory. TitleComponent builds a
 * DMViewModel from its component and writes the "text" field into its TextView on bind.
 */
package com.alibaba.android.halo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.ultron.common.model.IDMComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A native floor of a Halo page is drawn by the component registered for its name: the
 * component gets the floor's view model, tied to the page, and binds it; a floor no component
 * is registered for is not drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentTest {

    static class Page extends HaloBaseSDK {
        Page(Context context, FloorContainerView container) {
            super(context, container);
        }

        @Override public void initComponents() {
            // This is the only registered factory, so only floors matching its tag "title" get
            // this native component.
            registerNativeComponentFactory(new TitleComponent.Factory());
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

    static class TitleComponent extends Component<DMViewModel> {
        static class Factory extends Component.ComponentFactory<DMViewModel> {
            @NonNull @Override
            public Component<DMViewModel> createComponent(@NonNull ViewGroup parent, @NonNull NativeAdapterDelegate adapterDelegate) {
                // Each floor view is a bare TextView made with the parent's context. onBind casts
                // itemView back to TextView, so the two must match.
                return new TitleComponent(new TextView(parent.getContext()), adapterDelegate);
            }

            /**
             * The floor name checked at the end of the test equals this tag.
             */
            @NonNull @Override public String getTag() {
                return "title";
            }
        }

        TitleComponent(View itemView, NativeAdapterDelegate adapterDelegate) {
            super(itemView, adapterDelegate);
        }

        @NonNull @Override
        public DMViewModel createViewModel(@Nullable IDMComponent dmComponent) {
            return new DMViewModel(dmComponent);
        }

        @Override public void onBind() {
            ((TextView) itemView).setText(getViewModel().getData().getFields().getString("text"));
        }
    }

    @Test
    public void nativeFloorIsDrawnByItsComponent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContainerView container = new FloorContainerView(activity);
        activity.setContentView(container);
        Page page = new Page(activity, container);

        // Two floors sit under root: title_1, of type "title", which has a registered component,
        // and note_1, of type "note", which has none.
        page.getDataManager().render("{\"data\":{\"data\":{"
                + "\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"title_1\":{\"type\":\"title\",\"tag\":\"title\",\"fields\":{\"text\":\"确认订单\"}},"
                + "\"note_1\":{\"type\":\"note\",\"tag\":\"note\",\"fields\":{\"text\":\"no component\"}}},"
                + "\"container\":{\"data\":[]},"
                + "\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"title_1\",\"note_1\"]}}}}");
        // Idling the main looper runs any work that render posted before layout happens.
        ShadowLooper.idleMainLooper();
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView attach its child views,
        // which the loop below reads.
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);

        RecyclerView list = container.getRecyclerView();
        TitleComponent title = null;
        StringBuilder texts = new StringBuilder();
        // The loop keeps the title holder and the text of each TextView child, each text followed
        // by '|'.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof TitleComponent) {
                title = (TitleComponent) holder;
            }
            if (list.getChildAt(i) instanceof TextView) {
                texts.append(((TextView) list.getChildAt(i)).getText()).append('|');
            }
        }
        // Only the title's text appears; the note floor shows no TextView.
        assertEquals("确认订单|", texts.toString());
        // The view model is tied to the page that rendered it, and its floor name is "title".
        assertSame(page, title.getViewModel().getHaloSDK());
        assertEquals("title", title.getViewModel().getFloorName());
    }
}
