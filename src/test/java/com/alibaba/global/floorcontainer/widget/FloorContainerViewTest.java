/*
 * Builds a FloorContainerView in a FragmentActivity, makes it a lifecycle observer and registers
 * TextDelegate. It then gives the view a FloorContainerViewModel whose ListSource sets two
 * TextFloor items as soon as it loads. After the main looper is idled and a forced measure and
 * layout at 1080x1920, the RecyclerView should hold two TextViews in source order and carry a
 * BodyBehavior. TextFloor, TextDelegate and TextHolder lead from model to view: the delegate
 * claims TextFloor with view type 1, creates a holder around a bare TextView, and bind copies the
 * text.
 */
package com.alibaba.global.floorcontainer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.repo.BaseSource;
import com.alibaba.global.floorcontainer.vm.BaseFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorContainerViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The floor container (the Halo pages' list) shows its model's floors through the registered
 * delegates. Uses layout floor_container_layout (FCCoordinatorLayout with the RecyclerView, its
 * LinearLayoutManager and BodyBehavior) and styleable FloorContainerView.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorContainerViewTest {

    /**
     * A floor with fixed type "native" and name "text"; its text field is what the holder shows.
     */
    static class TextFloor extends BaseFloorViewModel {
        final String text;

        TextFloor(String text) {
            this.text = text;
        }

        @NonNull
        @Override
        public String getFloorType() {
            return "native";
        }

        @NonNull
        @Override
        public String getFloorName() {
            return "text";
        }
    }

    static class TextHolder extends BaseAdapterDelegate.BaseViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both casts hold in this file: TextHolder is created only by TextDelegate, which claims
         * only TextFloor and always gives a TextView.
         */
        @Override
        public void bind(FloorViewModel viewModel) {
            ((TextView) itemView).setText(((TextFloor) viewModel).text);
        }
    }

    static class TextDelegate extends BaseAdapterDelegate<TextHolder> {
        @Override
        public Integer getItemViewType(@NonNull FloorViewModel viewModel) {
            // Returning null leaves the floor to other delegates; 1 is this delegate's view type.
            return viewModel instanceof TextFloor ? 1 : null;
        }

        @NonNull
        @Override
        public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextHolder(new TextView(parent.getContext()));
        }
    }

    static class ListSource extends BaseSource<List<FloorViewModel>> {
        private final List<FloorViewModel> items;

        ListSource(List<FloorViewModel> items) {
            this.items = items;
        }

        @Override
        protected boolean load(@NonNull Callback callback) {
            // Data is set at once, with null for the other two arguments, so no asynchronous load
            // is involved.
            setData(items, null, null);
            return false;
        }
    }

    @Test
    public void showsTheModelsFloorsInOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContainerView view = new FloorContainerView(activity);
        activity.setContentView(view);
        // The container observes the activity's lifecycle, as it would in a real screen.
        activity.getLifecycle().addObserver(view);
        view.registerAdapterDelegate(new TextDelegate());

        view.setViewModel(new FloorContainerViewModel(
                new ListSource(Arrays.<FloorViewModel>asList(new TextFloor("一楼"), new TextFloor("二楼")))));
        // Runs posted work, such as the data load and adapter updates, before the view is
        // measured.
        ShadowLooper.idleMainLooper();
        // Robolectric does not lay out views on its own; the explicit measure and layout make the
        // RecyclerView create its children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);

        RecyclerView list = view.getRecyclerView();
        // The RecyclerView is expected to carry a BodyBehavior.
        assertTrue(behaviorOf(list) instanceof BodyBehavior);
        // Two short TextViews fit in 1920 pixels, so both are laid out as children.
        assertEquals(2, list.getChildCount());
        assertEquals("一楼", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("二楼", ((TextView) list.getChildAt(1)).getText().toString());
    }

    private static Object behaviorOf(View v) {
        // behavior is a Kotlin top-level function, reached from Java through
        // FCCoordinatorLayoutKt.
        return FCCoordinatorLayoutKt.behavior(v);
    }
}
