/*
 * Sends an alert "show" call through AbilityHubAdapter from a MiaodaManagerActivity and checks
 * that a MegaAlertFragment appears on that page with the given title and content. A tap on the
 * confirm button must then produce a callback result whose type is "onConfirm". Each callback
 * result is collected in a list, which also feeds the failure messages.
 */
package com.quanoto.android.megability_alert_kit;

// Needs the manifest entry for MiaodaManagerActivity (any app screen serves as the page) and the
// layout of MegaAlertFragment (tv_title, tv_text, btn_cancel, btn_confirm, btn_other).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.quatavio.activity.MiaodaManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's alert call lays the alert over the screen with its texts and reports the confirm tap. */
@RunWith(RobolectricTestRunner.class)
public class AlertAbilityTest {

    /**
     * Holds every result the hub passes to the callback, in order, including any that arrive
     * before the confirm tap.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    @Test
    public void showsTheAlertAndReportsConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Checks after initialization that "alert"/"native" resolves to AlertAbility, so a failure
        // here points at registration rather than at the UI.
        assertTrue(MegaNativeAbilityLoader.load("alert", "native") instanceof AlertAbility);
        MiaodaManagerActivity page = Robolectric.buildActivity(MiaodaManagerActivity.class,
                new Intent(app, MiaodaManagerActivity.class)).setup().get();
        // The env carries the page as its context, which gives the alert a screen to lay itself
        // over.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        Map<String, Object> params = new HashMap<>();
        params.put("title", "领取成功");
        params.put("content", "优惠券已放入卡包");
        params.put("confirmButtonText", "知道了");

        hub.asyncCall("alert", "show", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // Lets the posted fragment transaction run, so the alert's view exists for the lookups
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        // If several alert fragments are present, the loop keeps the last one listed.
        Fragment alert = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MegaAlertFragment) {
                alert = f;
            }
        }
        // The failure message lists the fragments present and the results heard, which shows
        // whether the call failed or the alert went somewhere else.
        assertNotNull(String.valueOf(page.getSupportFragmentManager().getFragments()) + answers, alert);
        TextView title = alert.getView().findViewById(R.id.tv_title);
        assertEquals("领取成功", title.getText().toString());
        assertEquals("优惠券已放入卡包", ((TextView) alert.getView().findViewById(R.id.tv_text)).getText().toString());

        alert.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // anyMatch allows other results, such as one for the show itself, to come before or after
        // the confirm result.
        assertTrue(answers.toString(), answers.stream().anyMatch(r -> "onConfirm".equals(r.getType())));
    }
}
