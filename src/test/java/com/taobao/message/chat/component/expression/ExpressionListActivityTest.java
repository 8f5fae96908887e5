package com.taobao.message.chat.component.expression;

// Needs the manifest entry of ExpressionListActivity (/work/handoff/manifest-h42.xml) and the
// layouts alimp_activity_expression_list / alimp_expression_list_item.

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.taobao.message.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpressionListActivityTest {

    @Test
    public void myPackagesWithOnlyTheDefaultOneShowsTheEmptyPage() {
        Intent intent = new Intent().putExtra("FUNCTION_KEY", 1);
        ExpressionListActivity activity =
                Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // Only the default package is installed: it is hidden, so the list is empty.
        assertEquals(1, activity.mData.size());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }
}
