/*
 * Exercises page adapters for the app's ViewPager2 in three ways. A second pager refuses a
 * UgcAdapter while a first pager holds it. The test checks which notifications UgcAdapter sends
 * for buffered items. The test-only Pages adapter shows that LifecycleView pages follow the
 * activity's lifecycle. Each test builds its own ComponentActivity through Robolectric. show and
 * layout drive the pager by hand at a fixed 100 by 100 size.
 */
package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.widget.ugc.UgcAdapter;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A page adapter serves one pager at a time: handing it to a second pager while the first holds it fails.
 * Its pages follow the screen: a page selected while the screen is stopped stays stopped, and pages
 * are destroyed with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewStateAdapterTest {

    @Test
    public void aSecondPagerIsRefused() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The activity is passed twice, and the remaining arguments are fixed values this test
        // does not depend on.
        final UgcAdapter adapter = new UgcAdapter(activity, activity, new HashMap<String, String>(), "Page_Immerse", 1L);
        // The first pager is never laid out, so merely holding the adapter is enough for the
        // second pager to refuse it.
        new ViewPager2(activity).setAdapter(adapter);
        final ViewPager2 second = new ViewPager2(activity);

        // The refusal must come as an IllegalArgumentException from setAdapter.
        assertThrows(IllegalArgumentException.class, () -> second.setAdapter(adapter));
    }

    @Test
    public void bufferedPagesAreReportedAsInserted() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UgcAdapter adapter = new UgcAdapter(activity, activity, new HashMap<String, String>(), "Page_Immerse", 1L);
        final List<String> changes = new ArrayList<>();
        // Records inserts and changes only, so any other kind of notification goes unseen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes.add("changed " + positionStart + "+" + itemCount);
            }
        });

        // Two items go through the buffer, and across both calls exactly one notification is
        // expected: an insert of both items at position 0.
        adapter.addBuffer(Arrays.asList(new UgcDataModel(), new UgcDataModel()));
        adapter.pushBuffer();

        // Both items count once the buffer is pushed.
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList("inserted 0+2"), changes);
    }

    @Test
    public void pagesFollowTheScreenWhileStoppedAndAreDestroyedWithIt() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        // Pages keeps every view it creates, in creation order.
        Pages adapter = new Pages(controller.get());
        ViewPager2 pager = new ViewPager2(controller.get());
        pager.setAdapter(adapter);
        // Lays out at page 0, then showing 1 and going back to 0 creates views for pages 0 and 1
        // while the screen is resumed.
        layout(pager);
        show(pager, 1);
        show(pager, 0);
        // pause and then stop move the activity to the stopped state before the next page is
        // chosen.
        controller.pause().stop();

        show(pager, 1);
        // A stopped screen's lifecycle state is CREATED, so the page selected now must not go
        // beyond it.
        assertEquals(Lifecycle.State.CREATED, ((LifecycleView) pager.getCurrentItemView()).getLifecycle().getCurrentState());

        // Page 2 is shown just before destroy, so pages 0 and 1 are not the current page when they
        // are checked.
        show(pager, 2);
        controller.destroy();
        // The first two views created must both reach DESTROYED once the screen is destroyed.
        assertEquals(Lifecycle.State.DESTROYED, adapter.views.get(0).getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.DESTROYED, adapter.views.get(1).getLifecycle().getCurrentState());
    }

    private static void show(ViewPager2 pager, int page) {
        // false turns off the scroll animation, so the page changes at once and one layout settles
        // it.
        pager.setCurrentItem(page, false);
        layout(pager);
    }

    /**
     * Measures exactly 100 by 100 and lays out at that size, so the pager can place its current
     * page.
     */
    private static void layout(ViewPager2 pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
    }

    /** Three plain pages. */
    private static class Pages extends ViewStateAdapter {
        /**
         * Readable by the test, so it can check each view's lifecycle after the pager has moved
         * on.
         */
        final List<LifecycleView> views = new ArrayList<>();
        private final Context context;

        Pages(ComponentActivity activity) {
            super(activity);
            context = activity;
        }

        /**
         * There is nothing to bind, because these pages carry no data.
         */
        @Override
        public void bindLifecycleView(LifecycleView view, int position) {
        }

        @Override
        public LifecycleView createLifecycleView(int position) {
            LifecycleView view = new LifecycleView(context);
            views.add(view);
            return view;
        }

        @Override
        public int getItemCount() {
            // Three pages, so positions 0, 1 and 2 are the valid ones.
            return 3;
        }
    }
}
