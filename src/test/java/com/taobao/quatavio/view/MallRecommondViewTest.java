package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.taobao.quatavio.business.datatype.MallDetailResult2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The mall page's recommended-venue grid: entry 0 goes to the countdown slot, entries 1..4 to the
 * first row of tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MallRecommondViewTest {

    @Test
    public void aVenueListOfFourEntriesBindsWithoutCrashing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MallDetailResult2 result = new MallDetailResult2();
        result.recommondVenue = new MallDetailResult2.RecommondVenue();
        result.recommondVenue.recommedVenueDOs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MallDetailResult2.Recommond venue = new MallDetailResult2.Recommond();
            venue.index = i + 1;
            venue.ftitle = "会场" + (i + 1);
            result.recommondVenue.recommedVenueDOs.add(venue);
        }
        // The mall page shows this grid for four titled venues.
        assertEquals(4, result.recommondVenue.vaildSize());
        MallRecommondView view = new MallRecommondView(page);

        view.bind(result);

        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
