/*
 * Checks that BarrageAdapter.setData replaces the rows rather than appending to them. A
 * RecyclerView with a linear layout in a plain Activity is given one notice and then another. The
 * first row must then show the second notice, with the "公告: " prefix.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.im.interaction.ImMessage;
import com.quanoto.android.miaojie_live_bundle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The barrage list shows the messages it was last given. */
@RunWith(RobolectricTestRunner.class)
public class BarrageAdapterTest {

    /**
     * Builds a message of type 90009 with the text as its data. The assertion below shows this
     * type is drawn with the "公告: " prefix.
     */
    private static ImMessage notice(String text) {
        ImMessage message = new ImMessage();
        message.type = 90009;
        message.data = text;
        return message;
    }

    @Test
    public void aNewListReplacesTheRowsShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        page.setContentView(list);
        BarrageAdapter adapter = new BarrageAdapter(page);
        list.setAdapter(adapter);
        adapter.setData(Collections.singletonList(notice("欢迎来到直播间")), list);
        // Idles so the first list is bound before it is replaced.
        shadowOf(Looper.getMainLooper()).idle();

        adapter.setData(Collections.singletonList(notice("今晚八点抽奖")), list);
        shadowOf(Looper.getMainLooper()).idle();

        // Only row 0 is read. If the data were appended instead of replaced, row 0 would still
        // show the first notice.
        TextView row = list.getChildAt(0).findViewById(R.id.tv_message);
        assertEquals("公告: 今晚八点抽奖", row.getText().toString());
    }
}
