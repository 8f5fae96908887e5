package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerReturnMoneyActivity_ and the layout activity_return_money
// (topbar, open_button, tv_value, tv_content).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.leaguer.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The balance transfer screen ({@code LeaguerReturnMoneyActivity}): with a balance it offers the transfer and sends the identity
 * check's token request for the card; with none it only confirms the closed card and finishes
 * with RESULT_OK without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerReturnMoneyActivityTest {

    @Before
    public void setUp() {
        // The card requests go through QueryUtils, which the app's mtop init task sets up.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        Mtop.clearSent();
    }

    private static LeaguerReturnMoneyActivity_ open(float value) {
        Intent intent = LeaguerReturnMoneyActivity_.intent(RuntimeEnvironment.getApplication())
                .cardNo("8800123").value(value).get();
        return Robolectric.buildActivity(LeaguerReturnMoneyActivity_.class, intent).setup().get();
    }

    @Test
    public void aBalanceIsOfferedForTransferAndTheButtonStartsTheCheck() {
        LeaguerReturnMoneyActivity_ activity = open(1234);

        assertEquals("转出余额", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        String shown = ((TextView) activity.findViewById(R.id.tv_value)).getText().toString();
        assertTrue(shown, shown.contains("12.34"));

        activity.findViewById(R.id.open_button).performClick();
        for (int i = 0; i < 100 && Mtop.sent().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Mtop.sent().stream().anyMatch(r -> "8800123".equals(r.params.get("cardNo"))));
    }

    @Test
    public void withoutBalanceTheButtonOnlyConfirms() {
        LeaguerReturnMoneyActivity_ activity = open(0);

        assertEquals("退卡成功", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        Button button = activity.findViewById(R.id.open_button);
        assertEquals("确定", button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(Mtop.sent().isEmpty());
    }
}
