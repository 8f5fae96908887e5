/*
 * Shows a small dialog with two rows built in code: a topping toggle and a delete action. The host
 * supplies a delete listener, a topping listener and a status callback. The status decides whether
 * the first row reads as topping or un-topping when the view is built, and setting it later
 * relabels the row in place. Tapping either row calls its listener, if one is set, and then
 * dismisses. show() adds the fragment through a transaction that tolerates state loss, and it will
 * not add it again while an earlier add is still pending.
 */
package com.taobao.quatavio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public class IMMessageOperationDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String IMMessageOperationDialogFragmentTag = "IMMessageOperationDialogFragment";
    private TextView mToppingTextView;
    /**
     * True from the moment show() commits the add until onAttach runs, covering the gap in which
     * isAdded() still reports false.
     */
    private boolean mShowPending;
    private OnDeleteListener onDeleteListener;
    private OnToppingListener onToppingListener;
    private OnToppingStatus onToppingStatus;
    /**
     * The host activity, stored in onAttach; the view-building methods use it, so they only work
     * after attach.
     */
    private Activity context;

    /**
     * Builds one menu row: 15 sp black text, vertically centred, with 30 dp of left and right
     * padding converted to pixels by UIUtils.dip2px.
     */
    private TextView createItemTextView(Context context, String text) {
        TextView bt = new TextView(context);
        bt.setTextSize(15);
        bt.setTextColor(getResources().getColor(R.color.black));
        bt.setGravity(Gravity.CENTER_VERTICAL);
        bt.setPadding(UIUtils.dip2px(context, 30), 0, UIUtils.dip2px(context, 30), 0);
        bt.setText(text);
        return bt;
    }

    /**
     * Stacks the topping row (50 dp high), a 1 dp divider and the delete row (50 dp high), all as
     * wide as the parent. The topping row is kept in a field so that setOnToppingStatus can
     * relabel it later.
     */
    private ViewGroup createRootView() {
        LinearLayout relativeLayout = new LinearLayout(context);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setBackgroundResource(R.color.white);
        String toppingTxt = getToppingTxt();
        mToppingTextView = createItemTextView(context, toppingTxt);
        relativeLayout.addView(mToppingTextView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(context, 50));
            }
        }));
        View divider = new View(context);
        divider.setBackgroundResource(R.color.f0f0f0);
        relativeLayout.addView(divider, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(context, 1));
            }
        }));
        TextView deleteButton = createItemTextView(context, "删除");
        relativeLayout.addView(deleteButton, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(context, 50));
            }
        }));
        mToppingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on either row still closes the dialog.
                if (onToppingListener != null) {
                    onToppingListener.onTopping();
                }
                dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
                dismiss();
            }
        });
        return relativeLayout;
    }

    @NotNull
    private String getToppingTxt() {
        String toppingTxt;
        // With no status callback set, the row shows the plain topping label.
        if (onToppingStatus != null && onToppingStatus.isTopping()) {
            toppingTxt = "取消置顶";
        } else {
            toppingTxt = "置顶";
        }
        return toppingTxt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The pending add has reached the fragment, so isAdded() now guards against a second show.
        mShowPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so the window draws no background of its own around
        // the white rows; the title feature is requested before the view is returned because
        // window features must be set before content is attached.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return createRootView();
    }

    @Override
    public void onClick(View view) {
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnToppingListener {
        void onTopping();
    }

    public void setOnToppingListener(OnToppingListener onToppingListener) {
        this.onToppingListener = onToppingListener;
    }

    public interface OnToppingStatus {
        boolean isTopping();
    }

    public void setOnToppingStatus(OnToppingStatus onToppingStatus) {
        this.onToppingStatus = onToppingStatus;
        // Before the view exists only the field is stored and createRootView reads it later; once
        // the view exists, the row text is updated directly.
        if (mToppingTextView != null) {
            mToppingTextView.setText(getToppingTxt());
        }
    }

    public void show(FragmentManager manager) {
        // Skipped while already added or while an add is pending, so repeated calls do not add the fragment twice.
        if (!isAdded() && !mShowPending) {
            mShowPending = true;
            showAllowingStateLoss(manager, IMMessageOperationDialogFragmentTag);
        }
    }

    /**
     * Through reflection, sets the private mDismissed and mShownByMe flags of DialogFragment the
     * way DialogFragment.show() does. It then adds the fragment with commitAllowingStateLoss
     * instead of commit, so showing after the host has saved its state does not throw.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Each reflective step fails on its own: if a field lookup or set throws, only a stack
            // trace is printed, and the transaction below still runs.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
