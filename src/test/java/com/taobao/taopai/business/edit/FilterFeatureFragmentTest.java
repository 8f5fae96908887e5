package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;

import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The filter tab of the edit page: it lists the filters at once when the page opens on it
 * (defaultTab=filter), else only when it becomes the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterFeatureFragmentTest {

    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        // as the app's start does (MainInitTask): the filter list shows its pictures with it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = imageAdapter;
    }

    @Test
    public void pageOpenedOnFilterListsTheFilters() {
        EditorTestHost page = EditorTestHost.open("?defaultTab=filter");
        FilterFeatureFragment filter = page.show(new FilterFeatureFragment());

        RecyclerView list = filter.getView().findViewById(R.id.tp_edit_video_filter);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void otherTabListsTheFiltersWhenShown() {
        EditorTestHost page = EditorTestHost.open("?defaultTab=cut");
        FilterFeatureFragment filter = page.show(new FilterFeatureFragment());
        RecyclerView list = filter.getView().findViewById(R.id.tp_edit_video_filter);
        assertNull(list.getAdapter());

        filter.setUserVisibleHint(true);
        assertNotNull(list.getAdapter());
    }
}
