/* Stand-in for the app's popup layer window (taobao.shoppingstreets.view.popwindow): written from its callers. */
package taobao.shoppingstreets.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import taobao.shoppingstreets.view.i.IPopupCallback;
import taobao.shoppingstreets.view.i.IPopupSubView;

/**
 * A popup window over a dimmed ground that holds one {@link IPopupSubView} at the place its
 * layout params give. A tap on the ground (or on the close button, when shown) dismisses it and
 * tells the callback {@link IPopupCallback#TYPE_CLICK_CANCEL}.
 */
public class BasePopupWindow extends PopupWindow {
    private final Context context;
    private final IPopupCallback callback;
    private final RelativeLayout root;
    private final TextView closeButton;
    private int backgroundColor = 0x99000000;

    public BasePopupWindow(Context context) {
        this(context, null);
    }

    public BasePopupWindow(Context context, IPopupCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        root = new RelativeLayout(context);
        root.setBackground(new ColorDrawable(backgroundColor));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextSize(24);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(24, 24, 24, 24);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(lp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        super.setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Puts the sub view in the window, at its own layout params. */
    public void setContentView(IPopupSubView subView) {
        root.removeAllViews();
        View view = subView.getSubView();
        RelativeLayout.LayoutParams params = subView.getLayoutParams();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setClickable(true);
        root.addView(view, params != null ? params : new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(closeButton);
    }

    public void showXBtn(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Ground colour from a colour resource. */
    public void setBackground(int colorRes) {
        backgroundColor = context.getResources().getColor(colorRes);
        root.setBackground(new ColorDrawable(backgroundColor));
    }

    /** Ground opacity, 0 (clear) to 255. */
    public void setBgAlpha(int alpha) {
        root.getBackground().setAlpha(alpha);
    }

    /** Shows the window over the whole of parent's window. */
    public void showFullScreen(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private void cancel() {
        dismiss();
        if (callback != null) {
            callback.onCallback(IPopupCallback.TYPE_CLICK_CANCEL);
        }
    }
}
