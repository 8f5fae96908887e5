/*
 * Builds a bottom-anchored dialog in code: a white vertical root with a 45dp title row holding a
 * centered title and a tinted close icon. The root is screen-wide, and its height is either the
 * value from setDialogHeight or 60% of the screen height. The caller gives the title through
 * IUIInterface and adds content through IViewCreated. That callback receives the root either while
 * onCreateView runs or at once if the root already exists. show(FragmentManager, IViewCreated)
 * ignores calls within one second of the last accepted one, and calls made while the fragment is
 * already added or being removed. The close icon dismisses the dialog and then notifies
 * onCloseListener.
 */
package com.taobao.shoppingstreets.astore.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.UIUtils;

public class AstoreCommonFragmentDialog extends DialogFragment implements View.OnClickListener {

    public TextView titleTextView;
    public ViewGroup rootView;

    public View.OnClickListener onCloseListener;
    public IViewCreated iViewCreated;
    public IUIInterface iuiInterface;
    public Activity context;
    /**
     * Time in milliseconds of the last show call that passed the one-second check; 0 lets the
     * first call through.
     */
    public long lastShowTime = 0L;

    /**
     * A value of 0 means no explicit height, so getDialogHeight falls back to the default.
     */
    public int height = 0;

    public static final String TAG = "AstoreCommonFragmentDialog";

    /**
     * Receives the root LinearLayout after the title row has been added, so any views it appends
     * stack below the title.
     */
    public interface IViewCreated {
        void onCreateRootView(ViewGroup rootView);
    }

    /**
     * Read when the title view is built and again on refreshTitle, so a changed title shows only
     * after refreshTitle is called.
     */
    public interface IUIInterface {
        String title();
    }

    interface ICreate {
        ViewGroup.LayoutParams create();
    }

    /**
     * Only invokes the factory, so each view's layout params can be built inline next to the
     * addView call.
     */
    private ViewGroup.LayoutParams create(ICreate iCreate) {
        return iCreate.create();
    }

    /**
     * The title row is the first child, sized to the full screen width and 45dp high, and the
     * background fills the whole dialog area.
     */
    private ViewGroup createRootView() {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundResource(R.color.white);
        rootView.addView(createTitleView(), new LinearLayout.LayoutParams((int) UIUtils.getScreenWidth(context), UIUtils.dip2px(context, 45)));
        return rootView;
    }

    private View createTitleView() {
        FrameLayout frameLayout = new FrameLayout(context);
        // Kept in a field so refreshTitle can update it later; it stays null until onCreateView
        // first runs.
        titleTextView = new TextView(context);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
        titleTextView.setTextSize(16);
        if (iuiInterface != null) {
            titleTextView.setText(iuiInterface.title());
        }
        frameLayout.addView(titleTextView, create(new ICreate() {
            @Override
            public ViewGroup.LayoutParams create() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                return layoutParams;
            }
        }));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.halo_icon_action_close);
        // setImageTintList exists only from API 21, so older devices show the close drawable
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageView.setImageTintList(getResources().getColorStateList(R.color.FF9e9e9e));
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
        // dismiss is requested before the listener runs, so the listener sees a dialog that is
        // already closing.
        imageView.setOnClickListener(v -> {
            dismiss();
            if (onCloseListener != null) {
                onCloseListener.onClick(v);
            }
        });
        return frameLayout;
    }

    /**
     * Uses the application context, so it works before the fragment is attached; for example, a
     * 2000px-high screen gives (int)(2000 × 0.6) = 1200.
     */
    public static int getDefaultDialogHeight() {
        return (int) (UIUtils.getScreenHeight(CommonApplication.application) * 0.6f);
    }

    public int getDialogHeight() {
        if (this.height != 0) {
            return this.height;
        } else {
            return getDefaultDialogHeight();
        }
    }

    public ViewGroup getRootView() {
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The view builders use this Activity, so they depend on onAttach having run before
        // onCreateView, as the fragment lifecycle orders them.
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // requestWindowFeature must be called before the dialog's content is set, and the fragment
        // sets it only after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is full width, wraps its content and sits at the bottom, so the root's layout
        // params set the visible height.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.mj_dialog_bottom;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable());
        // This replaces the drawable set on the line above with a transparent one, so only the
        // white root is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = createRootView();
        // With no explicit height on a 2000px screen the root is 1200px high; with
        // setDialogHeight(800) it is 800px.
        rootView.setLayoutParams(new ViewGroup.LayoutParams((int) UIUtils.getScreenWidth(context), getDialogHeight()));
        if (iViewCreated != null) {
            iViewCreated.onCreateRootView(rootView);
        }
        return rootView;
    }

    /**
     * This is an overload, not the Fragment lifecycle callback. It stores the callback and runs it
     * at once only if a root view already exists; otherwise onCreateView will run it.
     */
    public void onViewCreated(IViewCreated iViewCreated) {
        this.iViewCreated = iViewCreated;
        if (this.iViewCreated != null && rootView != null) {
            this.iViewCreated.onCreateRootView(rootView);
        }
    }

    public void refreshTitle() {
        if (titleTextView != null && iuiInterface != null) {
            titleTextView.setText(iuiInterface.title());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes a later onViewCreated call wait for the next onCreateView
        // instead of filling a destroyed view.
        rootView = null;
    }

    @Override
    public void onClick(View v) {

    }

    public void setDialogHeight(int v) {
        height = v;
    }

    public void setIuiInterface(IUIInterface iuiInterface) {
        this.iuiInterface = iuiInterface;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.onCloseListener = listener;
    }

    public void show(FragmentManager manager, IViewCreated iViewCreated) {
        // The timestamp is updated before the added check, so a call rejected for being already
        // added still restarts the window. For example, a call at t=0 is shown, one at t=500 is
        // ignored, and one at t=1200 passes the timing check.
        if (System.currentTimeMillis() - lastShowTime <= 1000l)
            return;
        else
            lastShowTime = System.currentTimeMillis();
        if(isAdded()||isVisible()||isRemoving()){
            return;
        }
        // The callback is stored before showing, so the onCreateView triggered by show can hand it
        // the new root.
        onViewCreated(iViewCreated);
        show(manager, TAG);
    }
}
