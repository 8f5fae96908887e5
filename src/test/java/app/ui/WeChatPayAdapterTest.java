/*
 * Checks that the WeChat adapter from PayAdapterFactory passes WeChat pay results to its pay
 * listener, and stops once released. The results are posted as MessageEvents on the default
 * EventBus. weChatAnswers posts one pay event carrying a PayResp, then drains the main looper so
 * delivery finishes before the assertions run.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradator.shopcore.adapter.third.PayAdapter;
import com.dradator.shopcore.adapter.third.PayType;
import com.dradator.shopcore.model.MessageEvent;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The WeChat payment made by the pay adapter factory: WeChat's answer (the pay event) reaches the listener; released, it hears no more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatPayAdapterTest {

    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MessageEvent event = new MessageEvent(MessageEvent.EVENT_WECHAT_PAY);
        event.data = resp;
        EventBus.getDefault().post(event);
        // Idling the main looper runs whatever was queued for the main thread, so any listener
        // call has happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatsAnswersReachTheListenerUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayAdapter adapter = PayAdapter.PayAdapterFactory.create(PayType.WECHAT, activity);
        assertTrue(adapter instanceof WeChatPayAdapter);
        List<String> calls = new ArrayList<>();
        adapter.setPayListener((code, msg) -> calls.add(code + ":" + msg));

        weChatAnswers(-2);
        weChatAnswers(0);
        // errCode -2 arrives with the message 取消支付 (payment cancelled) and 0 with an empty
        // message, in the order they were posted.
        assertEquals("[-2:取消支付, 0:]", calls.toString());

        // The helper is fetched before release so the test can then check that it is no longer
        // registered on the EventBus.
        WeChatHelper helper = ((WeChatPayAdapter) adapter).getWechatHelper();
        adapter.release();
        assertFalse(EventBus.getDefault().isRegistered(helper));
        weChatAnswers(0);
        // The count stays at two because the answer posted after release is not heard.
        assertEquals(2, calls.size());
    }
}
