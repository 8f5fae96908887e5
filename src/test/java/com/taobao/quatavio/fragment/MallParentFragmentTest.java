/*
 * Checks how the mall base fragment picks its mall id and flags a change, and what search does
 * before the mall's details exist. Each case hosts the fragment in a ScrollActivity through show,
 * then reads its fields or the latest toast.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.activity.ScrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall pages' base picks the mall to show (the given one outside a tab, else the last visited
 * one) and notes a change of mall; search waits for the mall's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MallParentFragmentTest {

    /**
     * commitNow runs the fragment's lifecycle before returning, so mallId and hasChanged are
     * already set when the caller asserts on them; a plain commit would only queue the
     * transaction.
     */
    private static MallParentFragment show(ScrollActivity host, Bundle args) {
        MallParentFragment page = new MallParentFragment();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void picksTheMallToShow() {
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        Bundle given = new Bundle();
        given.putBoolean(MallParentFragment.FROM_TAB, false);
        given.putLong("mall_id_key", 42L);
        MallParentFragment page = show(host, given);
        assertEquals(42L, page.mallId);
        assertTrue(page.hasChanged);

        // The second page gets an empty Bundle, so FROM_TAB is absent and the saved last-visited
        // mall 77 is expected instead of any argument; the same host is reused for both pages.
        PersonalModel.getInstance().saveLastVisitMallId(77L);
        MallParentFragment tab = show(host, new Bundle());
        assertEquals(77L, tab.mallId);
    }

    @Test
    public void searchWaitsForTheMallsDetails() {
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        MallParentFragment page = show(host, new Bundle());
        // No mall details were ever loaded for this page, so search is expected to stop at the
        // toast checked below.
        page.onSearch();
        assertEquals("获取红包信息失败", ShadowToast.getTextOfLatestToast());
    }
}
