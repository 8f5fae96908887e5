/*
 * A DialogFragment anchored to the bottom of the screen whose content is a vertical white
 * LinearLayout topped by a 45dp title bar with a centered title and a close icon on the right.
 * Callers fill in content through IViewCreated, which receives the root view either when
 * onCreateView builds it or at once in onViewCreated(listener) if it already exists. The title
 * text comes from IUIInterface and can be re-read with refreshTitle. Height defaults to 60% of the
 * screen unless a non-zero value was set. show(manager, listener) drops repeat calls and will not
 * show while the fragment is already added, visible or being removed.
 */
package com.taobao.quatavio.astore.buy.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.UIUtils;

public class AstoreCommonFragmentDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "AstoreCommonFragmentDialog";

    /**
     * Time of the last accepted show call in milliseconds; starting at 0 lets the first call pass
     * the one-second check.
     */
    private long lastShowTime = 0;
    /**
     * Set in onAttach, which runs before onCreateView uses it to build every view.
     */
    private Activity context;
    private ViewGroup rootView;
    /**
     * 0 means no explicit height, so getDialogHeight falls back to the default.
     */
    private int height = 0;

    private TextView titleTextView;


    private View.OnClickListener onCloseListener;

    private IUIInterface iuiInterface;

    private IViewCreated iViewCreated;

    interface ICreate {
        ViewGroup.LayoutParams create();
    }

    /**
     * Calls the factory, so layout params can be built inline with an anonymous ICreate at the
     * point where a view is added.
     */
    private ViewGroup.LayoutParams create(ICreate iCreate) {

        return iCreate.create();

    }


    private ViewGroup createRootView() {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.color.white);
        // The title bar spans the full screen width at 45dp; anything callers add later stacks
        // below it because the layout is vertical.
        linearLayout.addView(createTitleView(), new LinearLayout.LayoutParams(UIUtils.getScreenWidth(context), UIUtils.dip2px(context, 45)));

        return linearLayout;

    }

    /**
     * The title view is kept in a field so refreshTitle can update it; text is set here only if
     * iuiInterface was supplied before the view was built.
     */
    private View createTitleView() {

        FrameLayout frameLayout = new FrameLayout(context);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
        titleTextView.setTextSize(16);
        if (iuiInterface != null) {
            titleTextView.setText(iuiInterface.title());
        }

        frameLayout.addView(titleTextView, create(new ICreate() {
            @Override
            public ViewGroup.LayoutParams create() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                return layoutParams;
            }
        }));


        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.halo_icon_action_close);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tint is applied only on API 21 and above; older devices show the icon untinted.
            imageView.setImageTintList(getResources().getColorStateList(R.color.FF9e9e9e));
        }

        imageView.setPadding(UIUtils.dip2px(context, 4), UIUtils.dip2px(context, 4), UIUtils.dip2px(context, 4), UIUtils.dip2px(context, 4));

        frameLayout.addView(imageView, create(new ICreate() {
            @Override
            public ViewGroup.LayoutParams create() {

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context, 32), UIUtils.dip2px(context, 32));
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                layoutParams.rightMargin = UIUtils.dip2px(context, 16);
                return layoutParams;
            }
        }));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies onCloseListener with the clicked icon view.
                AstoreCommonFragmentDialog.this.dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onClick(v);
                }
            }
        });

        return frameLayout;

    }

    /**
     * Uses the application context, so it works before attach; for example, a 2000px screen height
     * gives 1200.
     */
    public static int getDefaultDialogHeight() {

        int height = (int) (UIUtils.getScreenHeight(CommonApplication.application) * 0.6f);
        return height;

    }


    public int getDialogHeight() {

        if (height != 0) {
            return height;
        } else {
            return getDefaultDialogHeight();
        }

    }

    public ViewGroup getRootView() {

        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The no-title feature must be requested before the dialog sets its content, which is why
        // it comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置对话框布局
        WindowManager.LayoutParams param = window.getAttributes();
        // The window spans the full width, wraps its content and sits at the bottom, using the
        // mj_dialog_bottom animation style.
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.BOTTOM;
        param.windowAnimations = R.style.mj_dialog_bottom;
        window.setAttributes(param);
        window.setBackgroundDrawable(new ColorDrawable());
        // The transparent background replaces the plain ColorDrawable set just above, so only the
        // white root layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        rootView = createRootView();
        // The root is fixed at screen width by getDialogHeight, so setDialogHeight must be called
        // before the view is created to have any effect.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.getScreenWidth(context), getDialogHeight()));


        if (iViewCreated != null) {
            iViewCreated.onCreateRootView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops onViewCreated and later calls from handing out a destroyed
        // view.
        rootView = null;
    }

    @Override
    public void onClick(View v) {

    }

    public void setIuiInterface(IUIInterface iuiInterface) {
        this.iuiInterface = iuiInterface;
    }

    public interface IUIInterface {
        String title();
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }


    public void setDialogHeight(int height) {
        this.height = height;
    }

    public void show(@NonNull FragmentManager manager, IViewCreated iCreateListener) {

        // For example, calls at 10000ms and 10800ms: the second is ignored. lastShowTime is
        // updated even when the state check below then rejects the call.
        long tm = System.currentTimeMillis();

        // ignore repeated calls within one second
        if (tm - lastShowTime <= 1000L) {
            return;
        }
        lastShowTime = tm;
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }

        // rootView is normally still null here, so the listener is stored and invoked later from
        // onCreateView.
        onViewCreated(iCreateListener);
        show(manager, "AstoreCommonFragmentDialog");

    }

    public interface IViewCreated {
        void onCreateRootView(ViewGroup rootView);
    }


    /**
     * This has a different signature from the fragment lifecycle onViewCreated, so it overloads
     * that method rather than being called by the framework. It delivers the root view at once if
     * it already exists.
     */
    public void onViewCreated(IViewCreated iCreateListener) {

        this.iViewCreated = iCreateListener;
        if (iViewCreated != null && rootView != null) {
            iViewCreated.onCreateRootView(rootView);
        }

    }


    /**
     * Does nothing until the view exists and a title source has been set.
     */
    public void refreshTitle() {

        if (titleTextView != null && iuiInterface != null) {
            titleTextView.setText(iuiInterface.title());
        }

    }

}
