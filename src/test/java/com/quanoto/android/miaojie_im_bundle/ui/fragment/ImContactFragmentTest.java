/*
 * Drives the contact fragment against a request layer that reads canned answers from a temporary
 * folder and records each request sent. setUp points the Mtop.ANSWERS_PROPERTY system property at
 * that folder and clears the record of sent requests. Each test then writes an answer file, or
 * none, shows the fragment in a bare activity and waits with await until the adapter or the empty
 * view reflects the reply. tearDown clears the property, then closes and nulls the static database
 * held by DatabaseManager, so that state does not reach the next test. The cases are two fans
 * listed, no answer shown as empty, and a reply that arrives after removal still being stored.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_im_bundle.dao.AppDatabase;
import com.quanoto.android.miaojie_im_bundle.dao.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import mtopsdk.mtop.intf.Mtop;

/** The contact list asks for the first page of fans and lists them; with none the empty view shows. */
@RunWith(RobolectricTestRunner.class)
public class ImContactFragmentTest {

    /**
     * JUnit gives each test a new folder, so answer files never carry over from one test to
     * another.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before any request is made, so replies come from this test's folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // Drops requests recorded by earlier tests, so Mtop.sent() holds only this test's
        // requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // The fans of the first page are kept in the IM database, which the module holds once.
        Field database = DatabaseManager.class.getDeclaredField("appDatabase");
        // appDatabase is a private static field, hence the reflection and the null receiver.
        database.setAccessible(true);
        // The database may never have been opened, for example when a test stores nothing.
        if (database.get(null) != null) {
            ((AppDatabase) database.get(null)).close();
            // Nulling the field leaves no closed database behind for the next test to pick up.
            database.set(null, null);
        }
    }

    /**
     * Polls done for up to 5000 ms, idling the main looper and sleeping 20 ms between checks so
     * that work finished on other threads can post back. On timeout it returns quietly and leaves
     * the failure to the asserts that follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything that was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImContactFragment show() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImContactFragment list = new ImContactFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView works as
        // soon as this returns.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void listsTheFirstPageOfFans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The kit's start task runs before the fragment can send any request.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // The file name is built from the api name, an underscore, the version and .json, the same
        // api and v that the body declares.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.fanslist_2.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.fanslist\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[{\"tjNick\":\"小王\",\"tbUserId\":\"2088001\",\"seqId\":\"31\"},"
                        + "{\"tjNick\":\"阿青\",\"tbUserId\":\"2088002\",\"seqId\":\"32\"}]}}").getBytes(StandardCharsets.UTF_8));

        ImContactFragment list = show();
        // Waits until both fans in the answer have reached the adapter.
        await(() -> list.getFansListAdapter().getItemCount() == 2);

        assertEquals(2, list.getFansListAdapter().getItemCount());
        // When rows exist, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.getView().findViewById(R.id.list_empty).getVisibility());
        // Both contacts are rows on the screen, which can be picked to share with.
        assertEquals(2, ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getChildCount());
        // Takes the first recorded fans request; if it is null the request was never sent, and the
        // message then lists what was sent.
        Mtop.SentRequest fans = Mtop.sent().stream().filter(r -> "mtop.taobao.taojie.fanslist".equals(r.apiName)).findFirst().orElse(null);
        assertNotNull(String.valueOf(Mtop.sent()), fans);
        // The first page is requested with last_id "0".
        assertEquals("0", fans.params.get("last_id"));
    }

    @Test
    public void withNoAnswerTheEmptyViewShows() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        ImContactFragment list = show();
        // No answer file is written, and the adapter is already empty at start, so the wait needs
        // both a sent request and a visible empty view before it stops.
        await(() -> !Mtop.sent().isEmpty() && list.getView().findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);

        assertEquals(0, list.getFansListAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void aFirstPageComingAfterTheUserLeftIsStillKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.fanslist_2.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.fanslist\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[{\"tjNick\":\"小王\",\"tbUserId\":\"2088001\",\"seqId\":\"31\"}]}}").getBytes(StandardCharsets.UTF_8));

        ImContactFragment list = show();
        // The user leaves before the page comes.
        list.getParentFragmentManager().beginTransaction().remove(list).commitNow();
        UserModel fans = new UserModel();
        // Reads the fans back from the database through UserModel; a row can only appear there if
        // the reply was handled after the fragment was gone.
        await(() -> !fans.getFansByDB(app).isEmpty());

        // The answer carries one fan, so exactly one row is stored.
        assertEquals(1, fans.getFansByDB(app).size());
    }
}
