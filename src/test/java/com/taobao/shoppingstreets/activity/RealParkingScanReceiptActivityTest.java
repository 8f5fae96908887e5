/*
 * Robolectric tests for the parking receipt scanner's screen. The screen is driven only by intent
 * extras: the title, the scan tip, the manual-entry label and the text of the number dialog. Two
 * helpers walk the decor view depth first and treat text as shown only when its view is visible
 * and has a laid-out height. The second test also checks layout positions, then taps the
 * manual-entry label with real touch events and checks that a dialog opens.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The parking receipt scanner shows the title and tips its caller passes. */
@RunWith(RobolectricTestRunner.class)
public class RealParkingScanReceiptActivityTest {

    @Test
    public void showsTheCallersTitleAndTip() {
        // NAV_TITLE and TIP are the extras the screen reads for its title and scan tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealParkingScanReceiptActivity.class)
                .putExtra("NAV_TITLE", "扫小票停车").putExtra("TIP", "请对准小票二维码");
        RealParkingScanReceiptActivity activity =
                Robolectric.buildActivity(RealParkingScanReceiptActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "扫小票停车"));
        assertTrue(shows(root, "请对准小票二维码"));
    }

    /**
     * Opened as the parking page opens it: its title bar at the top over the camera preview, both tips, and
     * 手动输入车牌, which a finger opens the number dialog with.
     */
    @Test
    public void oneTitleOverThePreviewBothTipsAndTheManualEntryByTouch() {
        // The extras match how the parking page opens the scanner; INPUT_TIP is expected later
        // inside the dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealParkingScanReceiptActivity.class)
                .putExtra("NAV_TITLE", "停车缴费").putExtra("TIP", "对准购物小票").putExtra("MANUAL_TIP", "手动输入车牌")
                .putExtra("INPUT_TIP", "请输入完整车牌号").putExtra("INPUT_PLACEHOLDER", "请输入车牌号");
        RealParkingScanReceiptActivity activity =
                Robolectric.buildActivity(RealParkingScanReceiptActivity.class, intent).setup().get();
        // Runs posted work so layout and any posted view setup are done before positions are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        View bar = find(root, "停车缴费");
        // Climbs from the title text until the parent is the view with id topBar. Bar then ends as
        // the topBar child holding the title; if the text sits directly in topBar, the loop
        // doesn't run.
        while (((View) bar.getParent()).getId() != R.id.topBar) {
            bar = (View) bar.getParent();
        }
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A y of 0 in window coordinates means the bar sits at the very top.
        assertEquals(0, at[1]);
        assertTrue(shows(root, "对准购物小票") && shows(root, activity.getString(R.string.parking_tip_second)));
        // The camera preview must take more than half of the root's height.
        assertTrue(activity.findViewById(R.id.textureView).getHeight() > root.getHeight() / 2);
        View manual = activity.findViewById(R.id.input_receipt_tv);
        manual.getLocationInWindow(at);
        // Aims at the centre of the label, for example x = 100 + 200 / 2 = 200 for a label at x
        // 100 that is 200 wide.
        float x = at[0] + manual.getWidth() / 2f;
        float y = at[1] + manual.getHeight() / 2f;
        // Sends a DOWN at time 0 and an UP at 50 ms through the root. The tap goes through normal
        // touch dispatch, so a view lying over the label would take it instead.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be showing and must hold the INPUT_TIP text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "请输入完整车牌号"));
    }

    private static boolean shows(View v, String text) {
        // True when find returns a view for the text.
        return find(v, text) != null;
    }

    /**
     * Depth-first search in child order that returns the first matching view. A TextView matches
     * only if its text equals the given one, it is shown and its height is above 0, so hidden or
     * unmeasured copies are skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && v.getHeight() > 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
