/*
 * Robolectric test that the phone registration fragment holds back its register action until the
 * agreement tick is set. It hosts the fragment in the login base activity and registers one
 * receiver for the login-cancel action, both locally and on the activity context. It then finds
 * the register button as the first Button in the fragment's view tree. The button is tapped before
 * and after the tick is tapped, and the test compares the toast text and the number of actions the
 * receiver collected.
 */
package com.taobao.quatavio.fragment;

// Needs the layout fragment_custom_mobile_register (iv_user_agree_select, btn_back).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's phone registration asks the user to tick the agreements first; once ticked the register goes to the login SDK. */
@RunWith(RobolectricTestRunner.class)
public class CustomRegisterFragmentTest {

    /**
     * Depth-first search that returns the first Button in pre-order, checking the view itself
     * before its children, or null if the tree has none. The test relies on the register button
     * being the first Button in the layout.
     */
    private static Button findButton(android.view.View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        // Only a ViewGroup has children to search, so a leaf view that is not a Button ends in
        // null.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registersOnlyOnceTheAgreementsAreTicked() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        final List<String> sdk = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sdk.add(intent.getAction());
            }
        };
        // The same receiver is registered with LocalBroadcastManager and with the activity below,
        // so the action lands in the one list whichever way it is sent.
        LocalBroadcastManager.getInstance(host).registerReceiver(receiver, new IntentFilter(LoginAction.NOTIFY_LOGIN_CANCEL.name()));
        host.registerReceiver(receiver, new IntentFilter(LoginAction.NOTIFY_LOGIN_CANCEL.name()));
        CustomRegisterFragment fragment = new CustomRegisterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Button register = findButton(fragment.getView());

        // The first tap comes before the tick, so only the warning toast is expected.
        register.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为了更好地保障您的合法权益，请您阅读并勾选同意下方各协议", ShadowToast.getTextOfLatestToast());
        // An empty list shows the unticked tap sent nothing on either channel.
        assertEquals(0, sdk.size());

        // Tapping the tick image sets the agreement before the second register tap.
        fragment.getView().findViewById(R.id.iv_user_agree_select).performClick();
        register.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of exactly one means a single cancel action reached the receiver after the
        // ticked tap.
        assertEquals(1, sdk.size());
    }
}
