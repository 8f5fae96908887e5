/*
 * Shows a bottom-anchored prompt with an anchor's name and avatar and a countdown that closes it
 * after about six seconds unless the follow area is tapped first. newInstance stores the two
 * strings as arguments, onViewCreated reads them into the views, and show both commits the
 * fragment and starts the timer. Dismissal, whether by tap or by timeout, goes through onDismiss,
 * which stops the timer and clears a static flag that other code reads and resets through
 * getShowState and setShowState.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.ImageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 主播关注弹窗
 */
public class FollowAnchorDialog extends DialogFragment implements
        View.OnClickListener {
    /**
     * View references are assigned in onViewCreated; the countdown's onTick writes to
     * tvCountNumber, so the view must exist by the first tick.
     */
    private ImageView ivAnchorHead;
    private TextView tvAnchorName;
    private TextView tvCountNumber;
    private FrameLayout flFollowAnchor;
    private OnFollowClickListener onFollowClickListener;
    private CountDownTimer countDownTimer;
    /**
     * Static, so its value is shared by every instance and outlives any single dialog; it starts
     * true and becomes false on each dismiss.
     */
    private static boolean showState = true;

    /**
     * 使用该静态方法创建弹框，主播名称和头像通过参数传入
     *
     * @return FollowAnchorDialog
     */
    public static FollowAnchorDialog newInstance(String anchorName,
                                                 String anchorHead) {
        // Name and avatar travel in the arguments Bundle rather than in fields, so they can be
        // read again in onViewCreated after the fragment is recreated.
        FollowAnchorDialog dialog = new FollowAnchorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("anchorName", anchorName);
        bundle.putString("anchorHead", anchorHead);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the inflated view becomes the dialog's content,
        // which is the point after which Android no longer accepts window feature requests.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        return inflater.inflate(R.layout.lv_dialog_follow_anchor, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAnchorHead = view.findViewById(R.id.iv_anchor_head);
        tvAnchorName = view.findViewById(R.id.tv_anchor_name);
        tvCountNumber = view.findViewById(R.id.tv_count_number);
        flFollowAnchor = view.findViewById(R.id.fl_follow_anchor);
        flFollowAnchor.setOnClickListener(this);

        // Without arguments, for example when constructed without newInstance, the name and avatar
        // views keep their layout defaults.
        if (getArguments() != null) {
            String anchorName = getArguments().getString("anchorName");
            String anchorHead = getArguments().getString("anchorHead");
            tvAnchorName.setText(anchorName);

            ImageUtils.loadImage(getContext(), ivAnchorHead, anchorHead);
        }
        // Analytics hook; each lifecycle override below forwards its event to the same tracker
        // after calling super.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling runs after super.onStart, by which time the dialog window has been shown and
        // accepts layout changes.
        initDialogStyle();
    }

    private void initDialogStyle() {
        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // Full width, content height and bottom gravity make the dialog sit as a sheet along
            // the bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.lvBottomDialogAnim);
        }
    }

    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The listener fires only for the follow area, but every click reaching this method
        // dismisses the dialog, which in turn cancels the countdown in onDismiss.
        if (onFollowClickListener != null && viewId == R.id.fl_follow_anchor) {
            onFollowClickListener.onFollowClick(v);
        }

        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Replaces the default show with a manual add committed with commitAllowingStateLoss, so
        // calling it after the host has saved state does not throw.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

        // The timer starts as soon as show is called, not when the view appears, so the six
        // seconds count from this call.
        startCountDown();
    }

    private void startCountDown() {
        // Six seconds total with a tick each second; integer division truncates, so with 5400 ms
        // left the label reads 5 and with 900 ms left it reads 0.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountNumber.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // onFinish sets 0 explicitly because the last onTick may fire with more than a
                // second remaining.
                tvCountNumber.setText(String.valueOf(0));
                dismissAllowingStateLoss();
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared on every dismissal path: follow tap, timeout, or the system dismissing the
        // dialog.
        showState = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public interface OnFollowClickListener {
        void onFollowClick(View view);
    }

    /**
     * The only way to set the flag back to true after a dismiss.
     */
    public static void setShowState(boolean state) {
        showState = state;
    }

    public static boolean getShowState() {
        return showState;
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
