/*
 * Opens the card activation screen for a fixed card number, with the question request answered
 * from a file, then waits on the main looper for the screen to react. setUp runs the Mtop init
 * task, points answers at a temporary folder and clears the request log; tearDown removes the
 * property. answer() writes the one answer file a test needs before open() starts the activity,
 * and waitUntil() polls until the test's condition holds. One test enters an answer and watches
 * the button enable; the other refuses the request and expects the dialog.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerActivationActivity_ and the layouts
// activity_leaguer_activation (topbar, changeable_scrollview, layout_questions, success_layout,
// open_button), layout_leaguer_activation_question (tv_question, et_answer, blank) and
// fragment_leaguer_bind_success_dialog.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.leaguer.R;

import mtopsdk.mtop.intf.Mtop;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Card activation asks the card's question: the server's required question and the optional
 * referrer phone are shown, and the activate button waits for an answer to the required one; a
 * refused question request shows the failure dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerActivationActivityTest {
    /**
     * Names the answer file in answer(); the file name is this API plus version 1.0.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.getActivityInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Initialises Mtop for the application context before any activity sends a request.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Wraps the given model JSON in a successful envelope. Whether the screen sees success
     * therefore rests only on the model's own success field, as the refused test shows.
     */
    private void answer(String model) throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts LeaguerActivationActivity_ with card number 8800123 and brings it to the resumed
     * state through setup().
     */
    private static LeaguerActivationActivity_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerActivationActivity_.class)
                .putExtra(LeaguerActivationActivity.CARD_NO_EXTRA, "8800123");
        return Robolectric.buildActivity(LeaguerActivationActivity_.class, intent).setup().get();
    }

    /**
     * At most 500 rounds of draining the looper and sleeping 10 ms, so it gives up after about 5
     * seconds of sleep. It never fails by itself; the caller's assertions do that.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theActivateButtonWaitsForTheRequiredAnswer() throws Exception {
        answer("{\"success\":true,\"question\":\"会员生日\",\"answer\":\"\"}");
        LeaguerActivationActivity_ activity = open();
        LinearLayout questions = activity.findViewById(R.id.layout_questions);
        // Waiting on the row count rather than a fixed delay lets the background answer arrive at
        // its own pace.
        waitUntil(() -> questions.getChildCount() == 2);

        assertEquals(2, questions.getChildCount());
        Button activate = activity.findViewById(R.id.open_button);
        // The model's answer is empty, so the button starts disabled.
        assertFalse(activate.isEnabled());
        // Both questions and the worded button are in sight.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        activate.getLocationInWindow(at);
        // The button's bottom edge, its window y position plus its height, must fall within the
        // decor view, so it is on screen without scrolling.
        assertTrue(questions.getChildAt(1).getHeight() > 0 && activate.getHeight() > 0
                && at[1] + activate.getHeight() <= activity.getWindow().getDecorView().getHeight());
        assertEquals(activity.getString(R.string.leaguer_activation_title), activate.getText().toString());
        ((EditText) questions.getChildAt(0).findViewById(R.id.et_answer)).setText("0101");
        // Typing into the first row's answer field alone enables the button; the second row stays
        // empty, so it is not required.
        assertTrue(activate.isEnabled());
        // The last recorded request carries the intent's card number as cardNo.
        assertEquals("8800123", Mtop.sent().get(Mtop.sent().size() - 1).params.get("cardNo"));
    }

    @Test
    public void aRefusedQuestionShowsTheFailureDialog() throws Exception {
        answer("{\"success\":false}");
        LeaguerActivationActivity_ activity = open();
        // The failure dialog is looked up under the tag success; the wait ends as soon as any
        // fragment with that tag appears.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("success") != null);

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("success") instanceof LeaguerDialogFragment);
        // No question rows are added when the request is refused.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layout_questions)).getChildCount());
    }
}
