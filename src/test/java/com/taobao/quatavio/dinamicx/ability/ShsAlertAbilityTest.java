/*
 * Runs the alert ability on a started activity and inspects the dialog it shows. The first test
 * builds an action sheet with three items and executes it with a callback that records each
 * reported type. It then finds the row by its text in the dialog's view tree and clicks it. The
 * second test shows a primary alert with a boolean tapBgClose and checks only that no error comes
 * back and a dialog is showing. The main looper is idled after execute and after the click so that
 * work posted there has run before the checks.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The DX pages' alert ability shows an action sheet with the page's items; tapping one reports that item's callback type. */
@RunWith(RobolectricTestRunner.class)
public class ShsAlertAbilityTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string, checking the
     * view itself before its children; it returns null when nothing matches, and it does not
     * depend on the row layout or on positions.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedItemReportsItsCallbackType() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(page);
        // params carries alertType, title and the action array, and is nested under data.params
        // beside action show.
        JSONObject params = new JSONObject();
        params.put("alertType", "actionSheet");
        params.put("title", "管理收藏");
        JSONArray items = new JSONArray();
        JSONObject remove = new JSONObject();
        remove.put("title", "删除收藏");
        remove.put("type", "destructive");
        remove.put("callbackType", "onRemove");
        items.add(remove);
        JSONObject share = new JSONObject();
        share.put("title", "分享");
        share.put("type", "default");
        share.put("callbackType", "onShare");
        items.add(share);
        JSONObject cancel = new JSONObject();
        cancel.put("title", "取消");
        cancel.put("type", "cancel");
        items.add(cancel);
        params.put("action", items);
        // The top-level data object holds the show action and the nested params.
        JSONObject data = new JSONObject();
        data.put("action", "show");
        data.put("params", params);
        final List<String> got = new ArrayList<>();

        // The lambda acts as the ability's callback and records only the type it receives; the
        // result argument is ignored.
        new ShsAlertAbility.Builder().build(null).execute(new AKBaseAbilityData("shsAlert", data), context, (type, result) -> got.add(type));
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog created is taken as the sheet, which assumes no other dialog was
        // opened after execute.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        View item = find(sheet.getWindow().getDecorView(), "删除收藏");
        assertNotNull(item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one report is expected, onRemove from the tapped row, and the list's toString
        // gives [onRemove].
        assertEquals("[onRemove]", got.toString());
    }

    @Test
    public void aBooleanTapBgCloseStillShowsThePrimaryAlert() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(page);
        JSONObject params = new JSONObject();
        params.put("alertType", "primaryAlert");
        params.put("title", "提示");
        // tapBgClose is given as a boolean rather than a string, and the alert must still show.
        params.put("tapBgClose", true);
        JSONObject data = new JSONObject();
        data.put("action", "show");
        data.put("params", params);

        AKAbilityExecuteResult result = new ShsAlertAbility.Builder().build(null).execute(new AKBaseAbilityData("shsAlert", data), context, null);
        shadowOf(Looper.getMainLooper()).idle();

        // No error result, even though tapBgClose is a boolean.
        assertFalse(result.isError());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
