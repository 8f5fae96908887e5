/*
 * Shows an AlertDialog holding one EditText, filled from the arguments Builder.get stored. The
 * result goes back by calling the target fragment's onActivityResult directly, so the caller must
 * set a target fragment before showing the dialog. OK packs the edited text, the unchanged face
 * style and colour, and the fixed size into a new Intent, and cancel passes null data. The
 * Builder, the dialog and the static getters all use the same keys.
 */
package com.taobao.taopai.business.edit.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Asks for a text. Confirming gives the target fragment RESULT_OK with the text, its face style,
 * colour and size (read them with the static getters); cancelling gives RESULT_CANCELED.
 */
public class TextInputDialogFragment extends DialogFragment {

    /**
     * These keys serve both the arguments Bundle written by Builder.get and the result Intent read
     * by the static getters, so renaming one affects both sides.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_TYPEFACE = "typeface";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_TEXT_SIZE = "text_size";

    /** The size texts are entered at (pixels). */
    private static final float DEFAULT_TEXT_SIZE = 48f;

    /**
     * Only valid on a RESULT_OK Intent; the cancel result's data is null, and calling these
     * getters on it throws NullPointerException.
     */
    public static String getText(Intent data) {
        return data.getStringExtra(KEY_TEXT);
    }

    public static int getTypeface(Intent data) {
        return data.getIntExtra(KEY_TYPEFACE, 0);
    }

    public static int getTextColor(Intent data) {
        return data.getIntExtra(KEY_TEXT_COLOR, -1);
    }

    /**
     * The dialog always puts DEFAULT_TEXT_SIZE, so the stored value and this fallback are the
     * same.
     */
    public static float getTextSize(Intent data) {
        return data.getFloatExtra(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was made without
        // Builder.get.
        Bundle args = requireArguments();
        EditText input = new EditText(requireContext());
        input.setText(args.getString(KEY_TEXT));
        // Only the colour is applied to the input; the face style is just carried through to the
        // result.
        input.setTextColor(args.getInt(KEY_TEXT_COLOR, -1));
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent data = new Intent();
                    data.putExtra(KEY_TEXT, input.getText().toString());
                    // Face style and colour come back exactly as given, so the text is the only
                    // thing this dialog changes.
                    data.putExtra(KEY_TYPEFACE, args.getInt(KEY_TYPEFACE, 0));
                    data.putExtra(KEY_TEXT_COLOR, args.getInt(KEY_TEXT_COLOR, -1));
                    data.putExtra(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
                    tell(Activity.RESULT_OK, data);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> tell(Activity.RESULT_CANCELED, null))
                .create();
    }

    /**
     * Uses the request code set together with the target fragment; when no target is set, nothing
     * is reported and the result is dropped.
     */
    private void tell(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /** Makes the dialog: the face style (Typeface.NORMAL, BOLD...) to start with. */
    public static class Builder {
        private int mTypeface;

        /**
         * Left unset, the style is 0, which is Typeface.NORMAL.
         */
        public Builder setTypeface(int typeface) {
            mTypeface = typeface;
            return this;
        }

        /** The dialog, starting with the text (null: empty) in the colour (-1: white). */
        public TextInputDialogFragment get(String text, int textColor) {
            // Each call builds a new fragment with fresh arguments, so one Builder can make
            // several dialogs with the same face style.
            Bundle args = new Bundle();
            args.putString(KEY_TEXT, text);
            args.putInt(KEY_TYPEFACE, mTypeface);
            args.putInt(KEY_TEXT_COLOR, textColor);
            TextInputDialogFragment fragment = new TextInputDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
