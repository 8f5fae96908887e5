/*
 * Checks the engine's debug broadcast receiver: setUp builds the engine with
 * Unsafe.allocateInstance, sets only mContext by reflection and calls the private
 * registerReceiver(true). Each test sends PixelAI_RACE_OPEN synchronously through
 * LocalBroadcastManager and counts the entries the receiver put in its mList. tearDown calls
 * registerReceiver(false).
 */
package com.taobao.android.librace;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine's debug receiver: the race libraries are native, so the engine is made without its constructor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaChainEngineTest {
    private MediaChainEngine engine;
    private Method register;

    @Before
    public void setUp() throws Exception {
        // sun.misc.Unsafe is reached through its theUnsafe field by reflection, which depends on
        // the test JVM providing that class.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        // allocateInstance runs no constructor and no field initialisers, so every field not set
        // below stays null, zero or false.
        engine = (MediaChainEngine) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, MediaChainEngine.class);
        Field ctx = MediaChainEngine.class.getDeclaredField("mContext");
        ctx.setAccessible(true);
        // The context is in place before registerReceiver runs, since registering a receiver needs
        // one.
        ctx.set(engine, RuntimeEnvironment.getApplication());
        register = MediaChainEngine.class.getDeclaredMethod("registerReceiver", boolean.class);
        register.setAccessible(true);
        // receiver() reads mBroadcastReceiver only after this call, so the tests rely on
        // registration having filled that field.
        register.invoke(engine, true);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so the receiver registered in setUp is removed again.
        register.invoke(engine, false);
    }

    private MediaChainEngine.MyBroadcastReceiver receiver() throws Exception {
        Field r = MediaChainEngine.class.getDeclaredField("mBroadcastReceiver");
        r.setAccessible(true);
        return (MediaChainEngine.MyBroadcastReceiver) r.get(engine);
    }

    @Test
    public void debugBroadcastQueuesOneEnvCallPerKey() throws Exception {
        Intent intent = new Intent("PixelAI_RACE_OPEN");
        intent.putExtra("MakeupDebug", "1");
        intent.putExtra("FaceShapeDebug", "0");
        // sendBroadcastSync delivers to the receiver on this thread before returning, so mList can
        // be read right after.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
        // Both keys carry a value, "1" and "0", and both are queued: a value of "0" still counts,
        // and only an empty value is skipped, as the next test shows.
        assertEquals(2, receiver().mList.size());
    }

    @Test
    public void emptyValueIsNotQueued() throws Exception {
        Intent intent = new Intent("PixelAI_RACE_OPEN");
        intent.putExtra("MakeupDebug", "");
        intent.putExtra("FaceShapeDebug", "");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
        assertEquals(0, receiver().mList.size());
    }

    @Test
    public void aBroadcastWithOneKeyQueuesOnlyThatKey() throws Exception {
        Intent intent = new Intent("PixelAI_RACE_OPEN");
        intent.putExtra("MakeupDebug", "1");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
        // FaceShapeDebug is absent here, so it adds nothing and one entry is queued.
        assertEquals(1, receiver().mList.size());
    }
}
