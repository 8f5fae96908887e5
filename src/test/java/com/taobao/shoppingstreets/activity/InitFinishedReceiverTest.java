package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The init screen's receiver tells its screen that the start finished only for the app's own
 * "finished" action; the same action of another package, or another action, is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitFinishedReceiverTest {

    @Test
    public void onlyTheAppsFinishedActionIsPassedOn() {
        final List<Context> told = new ArrayList<>();
        InitActivity.InitFinishedReceiver receiver = new InitActivity.InitFinishedReceiver(new InitActivity.InitIntr() {
            @Override
            public void onInitFinished(Context context) {
                told.add(context);
            }
        });
        Context app = RuntimeEnvironment.getApplication();

        receiver.onReceive(app, new Intent("com.other.app.action.finished"));
        receiver.onReceive(app, new Intent(app.getPackageName() + ".action.started"));
        assertEquals(0, told.size());

        receiver.onReceive(app, new Intent(app.getPackageName() + ".action.finished"));
        assertEquals(1, told.size());
        assertEquals(app, told.get(0));
    }
}
