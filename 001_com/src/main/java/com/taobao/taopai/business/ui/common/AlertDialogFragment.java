/*
 * Shows an AlertDialog whose title, message, buttons and window options are kept in the fragment's
 * arguments Bundle, so they survive re-creation. The nested Builder writes those keys in
 * fillArguments, and FragmentBuilder.get creates the fragment and attaches them. onCreateDialog
 * reads each key back by its runtime type, using a String as literal text and an Integer as a
 * string resource. Each button click goes to ResponseDialogFragment.sendResult with the button
 * constant as the result code, which reaches either a target fragment or the hosting activity.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.logging.Log;

public class AlertDialogFragment extends ResponseDialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = "AlertDialog";

    /**
     * These argument keys are shared by Builder.fillArguments, which writes them, and
     * onCreateDialog, which reads them. Renaming one side alone silently drops that option.
     */
    static final String KEY_REQUEST_WINDOW_FEATURE = "request-window-feature";

    static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled-on-touch-outside";

    static final String KEY_TITLE = "title";

    static final String KEY_MESSAGE = "message";

    static final String KEY_POSITIVE = "positive";

    static final String KEY_NEUTRAL = "neutral";

    static final String KEY_NEGATIVE = "negative";

    /**
     * Extends FragmentBuilder directly rather than ResponseDialogFragment.Builder, so no style or
     * theme keys are written. ResponseDialogFragment.onCreate then reads a theme of 0 and keeps
     * the default style.
     */
    public static class Builder extends FragmentBuilder<AlertDialogFragment> {

        private int titleRes;
        private int messageRes;
        private String messageString;
        private int positiveRes;
        private int neutralRes;
        private int negativeRes;
        private String positiveString;
        private String negativeString;
        private String neutralString;
        /**
         * Boxed so that null means not set. fillArguments then skips the key and the dialog keeps
         * its own default instead of being forced to 0 or false.
         */
        private Integer requestWindowFeature;
        private Boolean canceledOnTouchOutside;

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);

            // A resource id of 0 means unset, so the key is omitted and onCreateDialog shows no
            // title.
            if (0 != titleRes) {
                args.putInt(KEY_TITLE, titleRes);
            }

            // For the message and for each button, a String wins over a resource id when both are
            // set: with messageString "Delete?" and messageRes both set, only the String is
            // stored.
            if (null != messageString) {
                args.putString(KEY_MESSAGE, messageString);
            } else if (0 != messageRes) {
                args.putInt(KEY_MESSAGE, messageRes);
            }

            if (null != positiveString) {
                args.putString(KEY_POSITIVE, positiveString);
            } else if (0 != positiveRes) {
                args.putInt(KEY_POSITIVE, positiveRes);
            }

            if (null != neutralString) {
                args.putString(KEY_NEUTRAL, neutralString);
            } else if (0 != neutralRes) {
                args.putInt(KEY_NEUTRAL, neutralRes);
            }

            if (null != negativeString) {
                args.putString(KEY_NEGATIVE, negativeString);
            } else if (0 != negativeRes) {
                args.putInt(KEY_NEGATIVE, negativeRes);
            }

            if (null != requestWindowFeature) {
                args.putInt(KEY_REQUEST_WINDOW_FEATURE, requestWindowFeature);
            }

            if (null != canceledOnTouchOutside) {
                args.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            }
        }

        public Builder requestWindowFeature(int value) {
            requestWindowFeature = value;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            this.messageRes = resId;
            return this;
        }

        public Builder setMessageString(String message) {
            this.messageString = message;
            return this;
        }

        public Builder setNegativeButton(@StringRes int resId) {
            this.negativeRes = resId;
            return this;
        }

        public Builder setNeutralButton(@StringRes int resId) {
            this.neutralRes = resId;
            return this;
        }

        public Builder setPositiveButton(@StringRes int resId) {
            this.positiveRes = resId;
            return this;
        }

        public Builder setTitleRes(@StringRes int resId) {
            this.titleRes = resId;
            return this;
        }

        @Override
        protected AlertDialogFragment newFragment() {
            return new AlertDialogFragment();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Events that arrive while the fragment is not resumed are dropped, so no result reaches a
        // target that may be paused or saving state. Otherwise which is the DialogInterface button
        // constant: positive sends -1 (equal to Activity.RESULT_OK), negative -2 and neutral -3,
        // with no Intent unless extras were supplied.
        if (!isResumed()) {
            Log.w(TAG, "fragment is not resumed, dropping the dialog event");
            return;
        }
        sendResult(which, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set by the builder; a fragment created without them fails at
        // the first get below.
        Bundle arguments = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        {
            // Bundle.get returns null for an absent key, which fails both instanceof checks, so
            // unset entries are skipped without a separate containsKey test.
            Object title = arguments.get(KEY_TITLE);
            if (title instanceof String) {
                builder.setTitle((String)title);
            } else if (title instanceof Integer) {
                builder.setTitle((Integer)title);
            }
        }

        {
            Object message = arguments.get(KEY_MESSAGE);
            if (message instanceof String) {
                builder.setMessage((String)message);
            } else if (message instanceof Integer) {
                builder.setMessage((Integer)message);
            }
        }

        {
            // Every button reports to this fragment's onClick, which turns the click into a
            // result.
            Object l = arguments.get(KEY_POSITIVE);
            if (l instanceof String) {
                String label = (String)l;
                builder.setPositiveButton(label, this);
            } else if (l instanceof Integer) {
                int labelRes = (Integer)l;
                builder.setPositiveButton(labelRes, this);
            }
        }

        {
            Object l = arguments.get(KEY_NEUTRAL);
            if (l instanceof String) {
                String label = (String)l;
                builder.setNeutralButton(label, this);
            } else if (l instanceof Integer) {
                int labelRes = (Integer)l;
                builder.setNeutralButton(labelRes, this);
            }
        }

        {
            Object l = arguments.get(KEY_NEGATIVE);
            if (l instanceof String) {
                String label = (String)l;
                builder.setNegativeButton(label, this);
            } else if (l instanceof Integer) {
                int labelRes = (Integer)l;
                builder.setNegativeButton(labelRes, this);
            }
        }

        // Window feature and touch-outside behaviour are applied to the created dialog, because
        // AlertDialog.Builder offers neither.
        AlertDialog dialog = builder.create();

        {
            Object value = arguments.get(KEY_REQUEST_WINDOW_FEATURE);
            if (value instanceof Integer) {
                dialog.requestWindowFeature((Integer)value);
            }
        }

        {
            Object value = arguments.get(KEY_CANCELED_ON_TOUCH_OUTSIDE);
            if (value instanceof Boolean) {
                dialog.setCanceledOnTouchOutside((Boolean)value);
            }
        }

        return dialog;
    }

    /**
     * Adds the dialog in its own transaction committed with commitAllowingStateLoss, so it can be
     * shown even after the host has saved its state. The cost is that the dialog may be missing if
     * that saved state is later restored.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
