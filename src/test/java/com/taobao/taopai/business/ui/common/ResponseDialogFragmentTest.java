/*
 * Hosts ResponseDialogFragment subclasses in a themed activity. ChoiceBuilder creates a
 * ChoiceDialog through newFragment, and get binds it to an activity or a fragment with a request
 * code. Dialogs are added with commitNow and not shown, so their lifecycle runs synchronously and
 * each assertion runs right after. ChoiceDialog.choose reaches the protected sendResult.
 */
package com.taobao.taopai.business.ui.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A result dialog takes the style its builder set (only with a theme), and sends its result to
 * the fragment that asked for it before the host screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseDialogFragmentTest {

    /**
     * Records only the request code, used to show the host was not called: it stays -100.
     */
    public static class HostActivity extends AppCompatActivity implements OnActivityResult {
        int requestCode = -100;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    /**
     * A plain fragment that asks for a result and records all three values.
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
     * Sends the given code with null data, so any Intent that arrives comes from the builder's
     * extras.
     */
    public static class ChoiceDialog extends ResponseDialogFragment {
        void choose(int resultCode) {
            sendResult(resultCode, null);
        }
    }

    /**
     * Overrides the factory hook that get uses to create the dialog.
     */
    static class ChoiceBuilder extends ResponseDialogFragment.Builder<ChoiceDialog> {
        @Override
        protected ChoiceDialog newFragment() {
            return new ChoiceDialog();
        }
    }

    @Test
    public void builderStyleAndThemeAreApplied() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ChoiceBuilder builder = new ChoiceBuilder();
        // A style with a non-zero theme: getTheme should return that theme.
        builder.setStyle(DialogFragment.STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        ChoiceDialog dialog = builder.get(host, 1);
        // commitNow attaches the dialog without showing it; the builder's style is already in
        // place by the time of the assertion.
        host.getSupportFragmentManager().beginTransaction().add(dialog, "choice").commitNow();

        assertEquals(androidx.appcompat.R.style.Theme_AppCompat_Dialog, dialog.getTheme());
    }

    @Test
    public void styleWithoutThemeIsIgnored() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ChoiceBuilder builder = new ChoiceBuilder();
        // A theme of 0 makes the builder drop the whole style, so getTheme stays 0.
        builder.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        ChoiceDialog dialog = builder.get(host, 1);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "choice").commitNow();

        assertEquals(0, dialog.getTheme());
    }

    @Test
    public void askingFragmentGetsTheChoiceWithTheBuilderExtras() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AskingFragment asking = new AskingFragment();
        // The asking fragment is committed first, so it is attached to the same fragment manager
        // that the dialog joins.
        host.getSupportFragmentManager().beginTransaction().add(asking, "asking").commitNow();
        ChoiceBuilder builder = new ChoiceBuilder();
        builder.putExtra("row", 9);
        // Built for the fragment with request code 6; the extra "row" goes along.
        ChoiceDialog dialog = builder.get(asking, 6);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "choice").commitNow();

        // choose passes null data, yet row 9 arrives below, so an Intent is made from the extras.
        dialog.choose(2);

        assertEquals(6, asking.requestCode);
        assertEquals(2, asking.resultCode);
        assertEquals(9, asking.data.getIntExtra("row", 0));
        // The host never hears of it: its request code keeps the -100 marker.
        assertEquals(-100, host.requestCode);
    }
}
