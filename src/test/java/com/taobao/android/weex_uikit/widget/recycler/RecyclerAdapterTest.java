/*
 * Builds the list adapter over an empty UINode with one local template at index 0, then feeds it
 * JSON arrays of cells. One test checks which entries become rows, with what view types, ids and
 * sticky settings, and that a footer row always ends the list. Another registers a template that
 * cannot be fetched and polls the main looper until the update is published. The last two lay the
 * adapter out in a two-column staggered grid to see which rows span both columns and what the
 * footer shows.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.quatavio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The MUS list adapter: cells parsed from the list's data (template cells, native nodes, a footer
 * last), published once their templates are ready, laid out full width when sticky, and the
 * footer's no-more text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerAdapterTest {

    private Activity activity;
    private RecyclerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The template map is filled directly, and the "template" value in each cell's JSON picks
        // an entry from it.
        adapter = new RecyclerAdapter(new UINode(), activity, "https://example.com/list.js");
        RecyclerAdapter.Template local = new RecyclerAdapter.Template();
        local.index = 0;
        local.url = "https://example.com/cell.js";
        adapter.mTemplateMap.put(0, local);
    }

    /**
     * A dataId of 0 is skipped by the adapter, so real cells here use ids from 1.
     */
    private static JSONObject cell(int dataId, int template) {
        JSONObject json = new JSONObject();
        json.put("dataId", dataId);
        json.put("template", template);
        json.put("data", new JSONObject());
        return json;
    }

    @Test
    public void dataBecomesCellsWithTheFooterLast() {
        JSONArray data = new JSONArray();
        data.add(cell(1, 0));
        data.add(cell(0, 0));          // no dataId: skipped
        data.add(cell(2, 9));          // unknown template: dropped
        JSONObject sticky = cell(3, 0);
        sticky.put("sticky", true);
        sticky.put("stickyOffset", 12);
        data.add(sticky);
        MUSCell node = new MUSCell();
        data.add(node);
        data.add("text");              // neither a cell nor a node: skipped
        adapter.updateDataSource(data);

        // Four rows: cell 1, sticky cell 3, the node and the footer; the id-0, unknown-template
        // and string entries yield none.
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(RecyclerAdapter.TYPE_NODE, adapter.getItemViewType(2));
        assertEquals(RecyclerAdapter.TYPE_FOOTER_VIEW, adapter.getItemViewType(3));
        assertSame(node, adapter.getData(2).cell);
        assertNull(adapter.getData(3));
        // Row ids come from dataId, and the footer's id is Integer.MAX_VALUE - 1.
        assertEquals(1, adapter.getItemId(0));
        assertEquals(Integer.MAX_VALUE - 1, adapter.getItemId(3));
        // The sticky cell is at position 1, since the two entries before it in the data were
        // dropped.
        assertTrue(adapter.isSticky(1));
        assertEquals(12, adapter.getStickyOffset(1));
        assertFalse(adapter.isSticky(0));

        // The same dataId keeps its parsed cell across updates; no data empties the list at once.
        CellBean first = adapter.getData(0);
        JSONArray again = new JSONArray();
        again.add(cell(1, 0));
        adapter.updateDataSource(again);
        assertSame(first, adapter.getData(0));
        adapter.updateDataSource(null);
        // With null data only the footer row is left.
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void cellsWithARemoteTemplateWaitForItAndTheOldCellsStayMeanwhile() throws Exception {
        JSONArray data = new JSONArray();
        data.add(cell(1, 0));
        adapter.updateDataSource(data);

        RecyclerAdapter.Template remote = new RecyclerAdapter.Template();
        remote.index = -1;
        remote.url = "file:///no/such/template.js";
        // Index -1 points at a file path that does not exist, so loading it fails.
        adapter.mTemplateMap.put(-1, remote);
        JSONArray next = new JSONArray();
        next.add(cell(5, -1));
        next.add(cell(6, -1));
        adapter.updateDataSource(next);
        // Until the template load ends, the previous cell and the footer are still what the
        // adapter shows.
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemId(0));

        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper so the posted
        // result can run; it stops as soon as the count changes.
        for (int i = 0; i < 100 && adapter.getItemCount() == 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The template could not be loaded; the cells are shown all the same, without its bytes.
        assertEquals(3, adapter.getItemCount());
        assertEquals(5, adapter.getItemId(0));
        assertNull(remote.bytes);
    }

    @Test
    public void stickyCellsAndTheFooterTakeTheFullWidth() {
        MUSRecyclerView list = new MUSRecyclerView(activity);
        MusNestedRecyclerView recycler = list.getNestedRecyclerView();
        // Two columns make the difference between a one-column row and a full-span row visible.
        recycler.setLayoutManager(new ScrollEdgeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, list));
        recycler.setAdapter(adapter);
        JSONArray data = new JSONArray();
        data.add(cell(1, 0));
        JSONObject sticky = cell(2, 0);
        sticky.put("sticky", true);
        data.add(sticky);
        data.add(new MUSCell());
        adapter.updateDataSource(data);
        // Set before layout, so the footer is bound with this text.
        adapter.showNoMoreText("No more");
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        RecyclerView.ViewHolder plain = recycler.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder stuck = recycler.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder nodeHolder = recycler.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder footer = recycler.findViewHolderForAdapterPosition(3);
        assertTrue(plain instanceof CellViewHolder);
        assertTrue(nodeHolder instanceof UINodeViewHolder);
        assertTrue(footer instanceof RecyclerAdapter.FooterViewHolder);
        // A plain cell takes one of the two columns, while the sticky cell and the footer span
        // both.
        assertFalse(((StaggeredGridLayoutManager.LayoutParams) plain.itemView.getLayoutParams()).isFullSpan());
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) stuck.itemView.getLayoutParams()).isFullSpan());
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) footer.itemView.getLayoutParams()).isFullSpan());
        TextView text = footer.itemView.findViewById(R.id.loading_text);
        assertEquals("No more", text.getText().toString());
        // With non-empty text, the footer's first child is shown.
        assertEquals(View.VISIBLE, footerRootVisibility(footer));

        adapter.showNoMoreText("");
        // Empty text hides the footer's first child.
        assertEquals(View.GONE, footerRootVisibility(footer));
        adapter.destroy();
    }

    @Test
    public void aStickyCellsHolderReboundToAPlainCellTakesOneColumn() {
        MUSRecyclerView list = new MUSRecyclerView(activity);
        MusNestedRecyclerView recycler = list.getNestedRecyclerView();
        recycler.setLayoutManager(new ScrollEdgeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, list));
        recycler.setAdapter(adapter);
        JSONArray data = new JSONArray();
        data.add(cell(1, 0));
        JSONObject sticky = cell(2, 0);
        sticky.put("sticky", true);
        data.add(sticky);
        adapter.updateDataSource(data);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        RecyclerView.ViewHolder stuck = recycler.findViewHolderForAdapterPosition(1);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) stuck.itemView.getLayoutParams()).isFullSpan());
        // Rebinding the holder through the unsticky path as position 0's plain cell sets it back
        // to one column.
        adapter.onBindViewHolderForUnSticky(stuck, 0);
        assertFalse(((StaggeredGridLayoutManager.LayoutParams) stuck.itemView.getLayoutParams()).isFullSpan());
        adapter.destroy();
    }

    private static int footerRootVisibility(RecyclerView.ViewHolder footer) {
        // The footer's item view is a group whose first child is the part that shows or hides.
        return ((android.view.ViewGroup) footer.itemView).getChildAt(0).getVisibility();
    }
}
