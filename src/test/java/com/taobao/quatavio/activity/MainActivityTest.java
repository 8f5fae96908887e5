/*
 * Checks the main tab frame under Robolectric: which tab opens for a page index, the sale tab's
 * NEW tag, and how the tab bar and pager are laid out. setUp makes the first-screen service answer
 * the frame's bind with its own binder. Each test then builds the frame with MALL_HOME_PAGE_INDEX
 * as its page extra and idles the main looper before checking.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for MainActivity and the layout activity_main (id_indicator, id_pager).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.fragment.MallContainerFragment;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.FirstScreenDownloadService;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main frame builds its five tabs and shows the mall home tab that its intent names (page 0). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Robolectric hands a bound connection a null binder unless told which service answers:
        // let the app's own first-screen service answer its bind.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        // Creates the service and takes the binder its own onBind returns for this intent.
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @Test
    public void showsTheMallHomeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MALL_HOME_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work the frame posted to the main looper during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.MALL_HOME_PAGE_INDEX, activity.getCurrentIndex());
        Fragment shown = activity.getCurrentTabFragment();
        // The message names the fragment actually shown if it is not a MallContainerFragment.
        assertTrue(String.valueOf(shown), shown instanceof MallContainerFragment);
    }

    @Test
    public void theSaleTabShowsItsNewTagUntilTouched() {
        // Saves mall 42 as the last visited one before the frame is built.
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MALL_HOME_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The indicator keeps its tab views in a map keyed by page index; this takes the sale
        // tab's view.
        View saleTab = ((MainNavigateTabIndicator) activity.findViewById(R.id.id_indicator)).getTabViewMap().get(MainActivity.SALE_PAGE_INDEX);
        TextView tag = saleTab.findViewById(R.id.new_tag_iv);
        // isShown alone only checks visibility up the view tree, so a positive height is also
        // required to prove the tag was laid out.
        assertTrue(tag.isShown() && tag.getHeight() > 0);
        assertEquals("NEW", tag.getText().toString());

        // After the tap, the frame must be on the sale page and the tag must be hidden.
        RealTouch.tap(saleTab);

        assertEquals(MainActivity.SALE_PAGE_INDEX, activity.getCurrentIndex());
        assertFalse(tag.isShown());
    }

    /** The tab bar stands at the bottom of the main frame, with the page above it. */
    @Test
    public void theTabBarStandsUnderThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MALL_HOME_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View bar = activity.findViewById(R.id.id_indicator);
        View page = activity.findViewById(R.id.id_pager);
        assertTrue(bar.isShown() && bar.getHeight() > 0 && page.getHeight() > 0);
        // The pager's bottom edge at or above the bar's top edge means the two don't overlap.
        assertTrue(page.getBottom() <= bar.getTop());
        // The bar's bottom equals its parent's height, so it sits flush with the parent's lower
        // edge.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
    }
}
