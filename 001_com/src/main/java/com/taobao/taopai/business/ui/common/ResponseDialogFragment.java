/*
 * Dialog fragment that reports its outcome as an onActivityResult call, preferring a target
 * fragment and otherwise using the hosting activity, which must then implement OnActivityResult.
 * Its Builder stores a dialog style and theme in the arguments, and onCreate applies them before
 * the dialog is built.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ResponseDialogFragment extends DialogFragment {

    protected static final String KEY_DIALOG_STYLE = "dialog-style";
    protected static final String KEY_DIALOG_THEME = "dialog-theme";

    public static abstract class Builder<T extends ResponseDialogFragment> extends FragmentBuilder<T> {

        private int style;
        @StyleRes
        private int theme;

        public Builder() {
            this.style = 0;
            this.theme = 0;
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);

            // Both values are always written, even the default 0, so onCreate can read them
            // without checking whether they are present.
            args.putInt(KEY_DIALOG_STYLE, style);
            args.putInt(KEY_DIALOG_THEME, theme);
        }

        public Builder<T> setStyle(int style, @StyleRes int theme) {
            this.style = style;
            this.theme = theme;
            return this;
        }
    }

    private void sendResultToActivity(int resultCode, Intent intent) {
        Bundle arguments = getArguments();
        int requestCode = arguments.getInt(FragmentBuilder.KEY_REQUEST_CODE);
        // The cast assumes the hosting activity implements OnActivityResult. The request code was
        // put in the arguments by FragmentBuilder.get(OnActivityResult, int).
        OnActivityResult activity = (OnActivityResult) getActivity();
        activity.onActivityResult(requestCode, resultCode, intent);
    }

    private boolean sendResultToFragment(int resultCode, Intent intent) {
        Fragment targetFragment = getTargetFragment();
        if (null == targetFragment) {
            return false;
        }
        int requestCode = getTargetRequestCode();
        targetFragment.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (null != arguments) {
            int style = arguments.getInt(KEY_DIALOG_STYLE);
            int theme = arguments.getInt(KEY_DIALOG_THEME);
            // A theme of 0 means no theme was chosen, and the style is then ignored too:
            // setStyle(STYLE_NO_TITLE, 0) leaves the default.
            if (0 != theme) {
                setStyle(style, theme);
            }
        }
    }

    protected void sendResult(int resultCode, @Nullable Intent intent) {
        // Builder extras are merged into the result Intent, and one is created when the caller
        // passed null. The receiver therefore gets values such as putExtra("index", 2) back with
        // every result.
        Bundle extras = getArguments().getBundle(FragmentBuilder.KEY_EXTRAS);
        if (null != extras) {
            if (null == intent) {
                intent = new Intent();
            }
            intent.putExtras(extras);
        }

        if (!sendResultToFragment(resultCode, intent)) {
            sendResultToActivity(resultCode, intent);
        }
    }
}
