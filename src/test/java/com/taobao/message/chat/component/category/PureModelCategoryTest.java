package com.taobao.message.chat.component.category;

import static org.junit.Assert.assertEquals;

import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The category models of tree "1": each refresh sends a full snapshot, and a change of the node
 * sends one more; a node is followed once however often it is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PureModelCategoryTest {

    @After
    public void tearDown() {
        PureModelCategory.sFastMode = true;
    }

    @Test
    public void aRefreshedNodeSendsASnapshotAndOneMorePerChange() {
        PureModelCategory.sFastMode = false;
        PureModelCategory category = new PureModelCategory();
        List<ModelCategory.SectionEvent> events = new ArrayList<>();
        category.modelPipe().subscribe(events::add);

        category.refresh("cat-test", "root");
        category.refresh("cat-test", "root");
        assertEquals(2, events.size());
        assertEquals(2, events.get(0).type);
        assertEquals(0, events.get(0).count);

        TreeOpFacade.post("cat-test", new TreeEvent(PureModelCategory.TREE_ID, "root", 1));
        assertEquals(3, events.size());
        // a change of another tree is not followed
        TreeOpFacade.post("cat-test", new TreeEvent("2", "root", 1));
        assertEquals(3, events.size());
        category.release();
    }
}
