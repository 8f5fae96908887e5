/* Stand-in for the uikit error view (com.taobao.uikit.*): a plain icon, title, subtitle and buttons. See README. */
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows why a page has nothing to show: an icon, a title, a subtitle and buttons in a row. The
 * positive button has the id uik_errorButtonPos, by which its callers' click handlers tell it apart.
 */
public class TBErrorView extends LinearLayout {

    public enum Status {
        STATUS_ERROR,
        STATUS_EMPTY
    }

    public enum ButtonType {
        BUTTON_POSITIVE,
        BUTTON_LEFT,
        BUTTON_RIGHT
    }

    private final ImageView icon;
    private final TextView title;
    private final TextView subTitle;
    private final LinearLayout buttons;
    private final Map<ButtonType, Button> buttonMap = new EnumMap<>(ButtonType.class);
    private Status status = Status.STATUS_ERROR;

    public TBErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        subTitle = new TextView(context);
        title.setGravity(Gravity.CENTER);
        subTitle.setGravity(Gravity.CENTER);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    /** Shows the button of the type with the text; a click goes to the listener. */
    public void setButton(ButtonType type, CharSequence text, View.OnClickListener listener) {
        Button button = buttonMap.get(type);
        if (button == null) {
            button = new Button(getContext());
            if (type == ButtonType.BUTTON_POSITIVE) {
                button.setId(R.id.uik_errorButtonPos);
            }
            buttonMap.put(type, button);
            buttons.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        Button button = buttonMap.get(type);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }
}
