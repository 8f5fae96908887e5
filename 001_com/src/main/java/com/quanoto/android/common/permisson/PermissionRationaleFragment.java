/*
 * Shows a permission-rationale dialog whose texts, button layout, labels and listeners are set
 * through chained setters before the fragment is shown. onCreateDialog inflates the layout and
 * calls initView. initView fills only the non-empty texts, picks one of three button layouts from
 * actionType and applies the cancelable flag. Each button first dismisses the dialog, then
 * notifies NoticeDialogListener, then reports the click to the SensorsData tracker. A cancel by
 * the back key or an outside touch goes to NoticeDismissListener instead, and the other lifecycle
 * overrides forward events to FragmentTrackHelper.
 */
package com.quanoto.android.common.permisson;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanoto.android.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PermissionRationaleFragment extends DialogFragment {


    public static final String FRAGMENT_TAG = "permissionRationale";
    /**
     * actionType values: DOUBLE_ACTON shows the refuse/allow pair in bottom_ll, SINGLE_ACTION
     * shows confirm_btn and SINGLE_ACTION2 shows ok_btn; any other value wires up no button.
     */
    public static final int DOUBLE_ACTON = 0x1;
    public static final int SINGLE_ACTION = 0x2;
    public static final int SINGLE_ACTION2 = 0x3;
    private String title;
    private String content;
    private String hint;
    /**
     * Default labels meaning refuse and allow; positiveHint also labels the single button in both
     * single-action modes.
     */
    private String negativeHint = "拒绝";
    private String positiveHint = "允许";
    /**
     * Defaults to a single confirm button when setActionType is not called.
     */
    private int actionType = SINGLE_ACTION;
    private NoticeDialogListener listener;
    private NoticeDismissListener dismissListener;
    /**
     * Applied in initView through setCancelable; while false, the back key and outside touches
     * cannot close the dialog, so onCancel is not reached.
     */
    private boolean cancelable = false;

    /**
     * Setters only store a value and return this for chaining; the values are read when
     * onCreateDialog runs, so later calls do not change a dialog that is already created.
     */
    public PermissionRationaleFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionRationaleFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionRationaleFragment setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PermissionRationaleFragment setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public PermissionRationaleFragment setNegativeHint(String negativeHint) {
        this.negativeHint = negativeHint;
        return this;
    }

    public PermissionRationaleFragment setPositiveHint(String positiveHint) {
        this.positiveHint = positiveHint;
        return this;
    }

    public PermissionRationaleFragment setNoticeDialogListener(NoticeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionRationaleFragment setNoticeDismissListener(NoticeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public PermissionRationaleFragment setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Does nothing for a null view. Each text view is made visible only when its text is
     * non-empty; otherwise it keeps the visibility set in the layout.
     */
    private void initView(View view) {
        if (view == null) {
            return;
        }
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        TextView hintView = view.findViewById(R.id.hint);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
        LinearLayout layout = view.findViewById(R.id.bottom_ll);
        // In two-button mode the whole bottom_ll row is made visible and both labels are set.
        if (actionType == DOUBLE_ACTON) {
            layout.setVisibility(View.VISIBLE);
            Button negativeBtn = view.findViewById(R.id.negative_btn);
            Button positiveBtn = view.findViewById(R.id.positive_btn);
            negativeBtn.setText(negativeHint);
            positiveBtn.setText(positiveHint);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through dismiss() does not call onCancel, so the dismiss listener is
                    // not notified for button clicks.
                    dismiss();
                    if (null != listener) {
                        listener.onDialogNegativeClick(PermissionRationaleFragment.this);
                    }
                    // Click tracking runs last, after the listener returns.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != listener) {
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (actionType == SINGLE_ACTION) {
            // confirm_btn and ok_btn are separate views in the layout; the two single modes differ
            // only in which one is shown.
            Button singleBtn = view.findViewById(R.id.confirm_btn);
            singleBtn.setVisibility(View.VISIBLE);
            singleBtn.setText(positiveHint);
            singleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != listener) {
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (actionType == SINGLE_ACTION2) {
            Button singleBtn = view.findViewById(R.id.ok_btn);
            singleBtn.setVisibility(View.VISIBLE);
            singleBtn.setText(positiveHint);
            singleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != listener) {
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        // DialogFragment.setCancelable controls both back-key and outside-touch cancellation of
        // the shown dialog.
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the fragment must be attached; inflating with a
        // null root leaves out layout params from the root tag.
        View view = getActivity().getLayoutInflater().inflate(R.layout.garbage_fragment_permission_rational, null);
        initView(view);
        // Uses the device-default alert theme; the custom view supplies all text and buttons, so
        // the builder adds no title or buttons of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert);
        builder.setView(view);
        return builder.create();
    }


    /**
     * Both callbacks receive this fragment; in the single-action modes only onDialogPositiveClick
     * is called.
     */
    public interface NoticeDialogListener {
        void onDialogNegativeClick(DialogFragment dialogFragment);

        void onDialogPositiveClick(DialogFragment dialogFragment);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(dialog);
        }
    }

    public interface NoticeDismissListener {
        void onDialogDismiss(DialogInterface dialog);
    }

    /**
     * Each lifecycle override calls super first, then passes the event to FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
