/*
 * Drives the native action-sheet ability through its generated MegaActionSheet entry point on a
 * FragmentActivity. The first test checks that the sheet is shown as a MegaActionSheetFragment and
 * that tapping a row reports that row's zero-based index through onAction. The second checks that
 * ActionSheetAbility's static popIdDeque gains one id when the sheet opens and loses it again when
 * a row tap closes the sheet.
 */
package com.quanoto.android.megability_actionsheet_kit;

// Needs the layout activity_mega_action_sheet (tv_title, ll_item_contanier, recycler_view, btn_cancel).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.ActionSheetItemParams;
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult;
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaActionSheetShowEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaActionSheet;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An action sheet opens in a pop; tapping its second row reports that row to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetAbilityTest {

    /**
     * Builds an item from a map holding only a "title" entry, the same shape a page call would
     * send.
     */
    private static ActionSheetItemParams item(String title) {
        Map<String, Object> data = new HashMap<>();
        data.put("title", title);
        return ActionSheetItemParams.deserialize(data);
    }

    @Test
    public void tappingARowReportsItsIndex() {
        // Initialization runs first; the next line then checks that the loader resolves
        // "actionSheet"/"native" to ActionSheetAbility.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("actionSheet", "native") instanceof ActionSheetAbility);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActionSheetShowParams params = ActionSheetShowParams.createInstanceOrNull("分享到",
                Arrays.asList(item("微信"), item("朋友圈")));
        // Records every callback in arrival order, with actions written as "action <index>", so
        // one string comparison at the end rules out extra cancel or error calls.
        final List<Object> heard = new ArrayList<>();

        MegaActionSheet.createInstance().show(page, params, new IMegaActionSheetShowEvents() {
            @Override
            public void onAction(ActionSheetShowActionResult result) {
                heard.add("action " + result.tabIndex);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onError(ErrorResult result) {
                heard.add(result);
            }
        });
        // Lets the posted fragment transaction commit, so the sheet fragment and its views exist
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        boolean sheetShown = false;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            sheetShown |= f instanceof MegaActionSheetFragment;
        }
        assertTrue(sheetShown);

        LinearLayout rows = page.findViewById(R.id.ll_item_contanier);
        // The rows follow the (hidden) recycling list that the layout keeps in the same container.
        assertEquals(3, rows.getChildCount());
        // Child 0 is the hidden list, so children 1 and 2 are the two rows; child 2 is the second
        // row.
        assertTrue(rows.getChildAt(2) instanceof ActionSheetItemView);
        rows.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping child 2 gives tabIndex 1 because the index counts rows from zero, not container
        // children.
        assertEquals("[action 1]", heard.toString());
    }

    @Test
    public void aSheetClosedByATapLeavesNoIdForHide() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActionSheetShowParams params = ActionSheetShowParams.createInstanceOrNull("分享到",
                Arrays.asList(item("微信"), item("朋友圈")));
        // popIdDeque is static and shared by every test in this JVM, so the test measures change
        // from a baseline instead of expecting zero.
        int before = ActionSheetAbility.popIdDeque.size();

        // A null events object is accepted; this test only watches the id queue.
        MegaActionSheet.createInstance().show(page, params, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ActionSheetAbility.popIdDeque.size());
        LinearLayout rows = page.findViewById(R.id.ll_item_contanier);
        // Child 1 is the first row, so a tap on a row, not a cancel, closes this sheet.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a later hide() must find the sheet on screen, not the id of this closed one
        assertEquals(before, ActionSheetAbility.popIdDeque.size());
    }
}
