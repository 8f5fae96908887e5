/*
 * Checks the list-input subscriber on a points list with one row. When a list-input change event
 * is dispatched, the typed text replaces that row's "use" value once the main looper has run past
 * the input delay. It reuses the page host from the text-input test, registers the subscriber
 * under the list-input key, and gives the data manager a request manager whose Mtop calls answer
 * from the temporary folder set in setUp.
 */
package com.taobao.quatavio.astore.buness.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;
import com.taobao.quatavio.astore.buness.data.MJRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/** A number typed into one row of a points list goes, after the input delay, into that row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJNumTextListInputSubscriberTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void typedNumberIsWrittenToItsRow() {
        MJTextInputChangeSubscriberTest.Page page = new MJTextInputChangeSubscriberTest.Page(RuntimeEnvironment.getApplication());
        page.registerEventSubscriber(AstoreSubcriberConstants.LIST_INPUT_CHANGE_KEY, MJNumTextListInputSubscriber.class);
        // Any request the subscriber makes goes through MJRequestManager into the Mtop stub, not a
        // real network.
        page.getDataManager().setNetworkAdapter(new MJRequestManager(RuntimeEnvironment.getApplication()));
        // The row starts with "3", so the assertion can only pass if the typed "5" was written.
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"points_1\":{\"type\":\"input\",\"tag\":\"points\",\"fields\":{\"pointsList\":[{\"use\":\"3\"}]}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"points_1\"]}}}}");
        IDMComponent component = page.getDataManager().getDmContext().getComponentByName("points_1");
        BaseEvent event = page.getEventHandler().buildEvent();
        event.setEventType(AstoreSubcriberConstants.LIST_INPUT_CHANGE_KEY);
        event.setViewModel(new DMViewModel(component));
        // The params name the field to write ("use"), followed by two more values the subscriber
        // reads. The list is a mutable copy. The assertion reads row 0, the only row.
        event.setEventParams(new ArrayList<>(Arrays.asList("use", "100", "0")));
        DXEvent dxEvent = new DXEvent(1L);
        Map<String, Object> args = new HashMap<>();
        // The typed text travels in the DXEvent's args under "text", and the DXEvent rides on the
        // base event as the extra "dxEvent".
        args.put("text", "5");
        dxEvent.setArgs(args);
        event.setExtraData("dxEvent", dxEvent);
        page.getEventHandler().dispatchEvent(event);
        // Two seconds of looper time lets the delayed write run. Asserting before this would still
        // see "3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The field is turned into a string and parsed again, which reads it the same way whether
        // it holds a JSON array or its text.
        assertEquals("5", JSON.parseArray(String.valueOf(component.getFields().get("pointsList"))).getJSONObject(0).getString("use"));
    }
}
