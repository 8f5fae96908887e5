/*
 * Builds PickFragment through PickBuilder, a FragmentBuilder, either for the host activity or for
 * an asking fragment, and adds it with commitNow. PickFragment.pick reaches the protected
 * sendResult. Each test then reads what the receiving onActivityResult recorded, and checks that
 * the host stays untouched when a fragment asked.
 */
package com.taobao.taopai.business.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A result fragment hands its result to the fragment that asked for it, or, built for the host
 * screen, to the screen with the request code kept in its arguments, extras added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseFragmentTest {

    /**
     * Records all three values; -100 and null show it was never called.
     */
    public static class HostActivity extends AppCompatActivity implements OnActivityResult {
        int requestCode = -100;
        int resultCode = -100;
        Intent data;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, as AppCompatActivity requires.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * A plain fragment that asks for a result and records what comes back.
     */
    public static class AskingFragment extends Fragment {
        int requestCode = -100;
        int resultCode = -100;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Exposes the protected sendResult so the tests can send any code and data.
     */
    public static class PickFragment extends ResponseFragment {
        void pick(int resultCode, Intent intent) {
            sendResult(resultCode, intent);
        }
    }

    /**
     * Overrides the factory hook that get uses to create the fragment.
     */
    static class PickBuilder extends FragmentBuilder<PickFragment> {
        @Override
        protected PickFragment newFragment() {
            return new PickFragment();
        }
    }

    @Test
    public void resultGoesToTheHostScreenWithTheRequestCodeAndExtras() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // putExtra returns the builder, so get chains on it; request code 11 goes with the
        // fragment to the host.
        PickFragment fragment = new PickBuilder().putExtra("slot", 2).get(host, 11);
        host.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commitNow();

        // A null Intent, yet slot 2 arrives below: the extras are put into a new Intent.
        fragment.pick(5, null);

        assertEquals(11, host.requestCode);
        assertEquals(5, host.resultCode);
        assertEquals(2, host.data.getIntExtra("slot", 0));
    }

    @Test
    public void askingFragmentGetsTheResultInsteadOfTheScreen() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AskingFragment asking = new AskingFragment();
        host.getSupportFragmentManager().beginTransaction().add(asking, "asking").commitNow();
        // Built for the fragment with code 4 and no extras.
        PickFragment fragment = new PickBuilder().get(asking, 4);
        host.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commitNow();

        Intent data = new Intent().putExtra("k", "v");
        // The caller's own Intent is passed on, so "k" arrives unchanged.
        fragment.pick(1, data);

        assertEquals(4, asking.requestCode);
        assertEquals(1, asking.resultCode);
        assertEquals("v", asking.data.getStringExtra("k"));
        // The result went to the fragment alone; the host keeps its -100 marker.
        assertEquals(-100, host.requestCode);
    }

    @Test
    public void withoutExtrasANullResultStaysNull() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Built without extras, for the host, with request code 3.
        PickFragment fragment = new PickBuilder().get(host, 3);
        host.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commitNow();

        // Result code 0 with null data: with no extras to add, null must reach the host as null.
        fragment.pick(0, null);

        assertEquals(3, host.requestCode);
        // No Intent is made when there are no extras and the caller passed null.
        assertNull(host.data);
    }
}
