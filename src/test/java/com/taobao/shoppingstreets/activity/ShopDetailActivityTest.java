package com.taobao.shoppingstreets.activity;

// Needs the manifest entries of ShopDetailActivity and NewShopFromPageActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;

/**
 * The old shop page hands every shop on to the new shop page, with the shop id given as text
 * turned into a number, and closes. Its activity pager (AnimationHandler) turns itself every 3 s:
 * a page change queues the next turn, the turn after page 99 goes back to 0, a one-activity pager
 * is never turned, and stop drops what is queued. As the page hands every shop on before it shows
 * its activities, the handler is driven on the page's own fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @Test
    public void theShopOpensOnTheNewShopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shop_id_key", "123").putExtra("mall_id_key", 6L);
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShopFromPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(123L, next.getLongExtra("shop_id_key", 0L));
        assertEquals(6L, next.getLongExtra("mall_id_key", 0L));
    }

    private static final int START = 1, STOP = 2, PAGE_CHANGED = 4;

    private ShopDetailActivity page;
    private ViewPager pager;
    private Handler handler;

    private void showActivities(int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id_key", "1");
        page = Robolectric.buildActivity(ShopDetailActivity.class, intent).create().get();
        pager = new ViewPager(page);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 100;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        Class<?> type = Class.forName(ShopDetailActivity.class.getName() + "$AnimationHandler");
        handler = (Handler) ReflectionHelpers.callConstructor(type,
                ClassParameter.from(WeakReference.class, new WeakReference<>(page)));
        ReflectionHelpers.setField(page, "activityViewPager", pager);
        ReflectionHelpers.setField(page, "activityCount", count);
        ReflectionHelpers.setField(page, "animationHandler", handler);
    }

    @Test
    public void theTurnAfterTheLastPageGoesBackToTheFirst() throws Exception {
        showActivities(3);
        pager.setCurrentItem(99);
        handler.sendMessage(Message.obtain(handler, PAGE_CHANGED, 99, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handler.hasMessages(START));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void oneActivityIsNeverTurnedAndStopDropsTheQueuedTurn() throws Exception {
        showActivities(1);
        handler.sendMessage(Message.obtain(handler, PAGE_CHANGED, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());

        handler.sendMessage(Message.obtain(handler, PAGE_CHANGED, 0, 0));
        handler.sendEmptyMessage(STOP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(START));
    }
}
