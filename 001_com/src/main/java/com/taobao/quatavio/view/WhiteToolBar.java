/*
 * A white title bar built from one inflated layout, with a logo slot, a title and three right-hand
 * slots, each slot having a label and a secondary text. The setters return the toolbar so calls
 * can be chained, and most of them make the view they fill visible. Clicks on the logo, the title
 * and the right slots go through onClick to a single ToolListener. The first right slot also
 * carries a numeric badge and a red dot whose setters each check the other's visibility.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

public class WhiteToolBar extends FrameLayout implements View.OnClickListener {
    /**
     * Slot numbers passed to ToolListener.clickRight.
     */
    public static final int RIGHT1 = 1;
    public static final int RIGHT2 = 2;
    public static final int RIGHT3 = 3;
    public ViewGroup containerLayout;
    public CircleImageView icon;
    public RectMJUrlImageView iconImage;
    public ViewGroup iconLayout;
    public ToolListener listener;
    public ViewGroup right1Layout;
    public ViewGroup right2Layout;
    public ViewGroup right3Layout;
    public TextView right1;
    public TextView right2;
    public TextView right3;
    public TextView right1Text;
    public TextView right2Text;
    public TextView right3Text;
    public TextView right1NumTv;
    public View right1RedPoint;
    public TextView title;
    private ViewGroup titleLayout;

    public WhiteToolBar(Context context) {
        this(context, null);
    }

    public WhiteToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The null root leaves sizing to the params given here.
        addView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_white_toolbar, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        View statusBar = findViewById(R.id.status_bar);
        // In immersed mode the status bar spacer takes the real status bar height, and the context
        // is cast to Activity to darken the status bar icons, so an Activity context is then
        // required.
        if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
            statusBar.getLayoutParams().height = UIUtils.getStatusBarHeight(getContext());
            DynamicTheme.getInstance().setStatusBarIconDark((Activity) getContext(), true);
        }
        this.containerLayout = ((ViewGroup) findViewById(R.id.lt_container));
        this.iconLayout = ((ViewGroup) findViewById(R.id.fl_logo));
        this.icon = ((CircleImageView) findViewById(R.id.logo));
        this.iconImage = ((RectMJUrlImageView) findViewById(R.id.logo_image));
        this.title = ((TextView) findViewById(R.id.title));
        this.titleLayout = ((ViewGroup) findViewById(R.id.title_layout));
        this.right1 = ((TextView) findViewById(R.id.right1));
        this.right2 = ((TextView) findViewById(R.id.right2));
        this.right3 = ((TextView) findViewById(R.id.right3));
        this.right1Text = ((TextView) findViewById(R.id.right1text));
        this.right2Text = ((TextView) findViewById(R.id.right2text));
        this.right3Text = ((TextView) findViewById(R.id.right3text));
        this.right1RedPoint = findViewById(R.id.navi_tips);
        this.right1NumTv = ((TextView) findViewById(R.id.num_red_point));
        this.right1Layout = ((ViewGroup) findViewById(R.id.right1layout));
        this.right2Layout = ((ViewGroup) findViewById(R.id.right2layout));
        this.right3Layout = ((ViewGroup) findViewById(R.id.right3layout));
        this.icon.setBorderColor(getResources().getColor(R.color.tool_bar_image_border));
        this.icon.setBorderWidth(1);
        this.iconLayout.setOnClickListener(this);
        this.titleLayout.setOnClickListener(this);
        this.right1Layout.setOnClickListener(this);
        this.right2Layout.setOnClickListener(this);
        this.right3Layout.setOnClickListener(this);
        // Registering the toolbar itself makes taps outside the wired children land in onClick, so
        // the toolbar consumes them and they do not pass to views behind it.
        setOnClickListener(this);
        // Fake bold makes the paint draw the title bold without needing a bold typeface.
        this.title.getPaint().setFakeBoldText(true);
    }

    /**
     * The colour resource is resolved and set as a ColorDrawable on the inner container, not on
     * this FrameLayout.
     */
    public WhiteToolBar background(int resId) {
        this.containerLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(resId)));
        return this;
    }

    /**
     * imageResId and imageResUrl show the rectangular image and hide the circular logo, while
     * logoUrl does the reverse, so whichever was called last decides which one shows.
     */
    public WhiteToolBar imageResId(int resId) {
        this.iconImage.setImageResource(resId);
        this.iconImage.setVisibility(View.VISIBLE);
        this.icon.setVisibility(View.GONE);
        return this;
    }

    public WhiteToolBar imageResUrl(String url) {
        this.iconImage.loadReactImageUrl(url, true);
        this.iconImage.setVisibility(View.VISIBLE);
        this.icon.setVisibility(View.GONE);
        return this;
    }

    public WhiteToolBar listener(ToolListener listener) {
        this.listener = listener;
        return this;
    }

    public WhiteToolBar logoUrl(String url) {
        this.icon.setImageUrl(url);
        this.icon.setVisibility(View.VISIBLE);
        this.iconImage.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener every click is ignored; otherwise the clicked view's id selects exactly
        // one callback, and clicks with any other id do nothing.
        if (this.listener != null) {
            if (v.getId() == R.id.title_layout) {
                this.listener.clickTitle();
            } else if (v.getId() == R.id.right1layout) {
                this.listener.clickRight(RIGHT1);
            } else if (v.getId() == R.id.right2layout) {
                this.listener.clickRight(RIGHT2);
            } else if (v.getId() == R.id.right3layout) {
                this.listener.clickRight(RIGHT3);
            } else if (v.getId() == R.id.fl_logo) {
                this.listener.clickLogo();
            }
        }
    }

    /**
     * Setting a label also reveals its slot layout; only slot 1 can be hidden again, through
     * setRight1Gone.
     */
    public WhiteToolBar right1(int resId) {
        this.right1.setText(getResources().getString(resId));
        this.right1.setVisibility(View.VISIBLE);
        this.right1Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right1(String text) {
        this.right1.setText(text);
        this.right1.setVisibility(View.VISIBLE);
        this.right1Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right1NumTv(int num) {
        return right1NumTv(num, true);
    }

    /**
     * The count shows only when num > 0 and, when showUnlessRedPoint is false, only while the red
     * dot is hidden. Example: with the dot visible, right1NumTv(5, false) hides the count, but
     * right1NumTv(5) shows "5" and the dot stays visible. A count of 0 hides the number and leaves
     * right1Layout as it was.
     */
    public WhiteToolBar right1NumTv(int num, boolean showUnlessRedPoint) {
        if ((num > 0) && (showUnlessRedPoint ||  this.right1RedPoint.getVisibility() != View.VISIBLE)) {
            this.right1Layout.setVisibility(View.VISIBLE);
            this.right1NumTv.setVisibility(View.VISIBLE);
            this.right1NumTv.setText(String.valueOf(num));
        } else {
            this.right1NumTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The dot shows only while the count is hidden, so right1NumTv(3) followed by
     * right1RedPoint(true) leaves the dot hidden; show set to false always hides it.
     */
    public WhiteToolBar right1RedPoint(boolean show) {
        if ((show) && (this.right1NumTv.getVisibility() != View.VISIBLE)) {
            this.right1Layout.setVisibility(View.VISIBLE);
            this.right1RedPoint.setVisibility(View.VISIBLE);
        } else {
            this.right1RedPoint.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Unlike right1, the Text setters leave the slot layout's visibility alone, so their text
     * stays unseen until the layout is made visible, for example by right1.
     */
    public WhiteToolBar right1Text(int resId) {
        this.right1Text.setText(getResources().getString(resId));
        this.right1Text.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right1Text(String text) {
        this.right1Text.setText(text);
        this.right1Text.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right2(int resId) {
        this.right2.setText(getResources().getString(resId));
        this.right2.setVisibility(View.VISIBLE);
        this.right2Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right2(String text) {
        this.right2.setText(text);
        this.right2.setVisibility(View.VISIBLE);
        this.right2Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right2Text(int resId) {
        this.right2Text.setText(getResources().getString(resId));
        this.right2Text.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right2Text(String text) {
        this.right2Text.setText(text);
        this.right2Text.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right3(int resId) {
        this.right3.setText(getResources().getString(resId));
        this.right3.setVisibility(View.VISIBLE);
        this.right3Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right3(String text) {
        this.right3.setText(text);
        this.right3.setVisibility(View.VISIBLE);
        this.right3Layout.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right3Text(int resId) {
        this.right3Text.setText(getResources().getString(resId));
        this.right3Text.setVisibility(View.VISIBLE);
        return this;
    }

    public WhiteToolBar right3Text(String text) {
        this.right3Text.setText(text);
        this.right3Text.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only the layout is hidden and its children keep their visibility, so a later right1 call
     * shows them again together with the layout.
     */
    public void setRight1Gone() {
        this.right1Layout.setVisibility(View.GONE);
    }

    public WhiteToolBar title(String text) {
        this.title.setText(text);
        this.title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * TextView.setTextSize(float) takes the size in sp.
     */
    public WhiteToolBar titleSize(float fontSize) {
        this.title.setTextSize(fontSize);
        return this;
    }

    /**
     * Set through listener(); clickRight receives RIGHT1, RIGHT2 or RIGHT3 for the slot that was
     * tapped.
     */
    public static abstract interface ToolListener {

        public abstract void clickLogo();

        public abstract void clickRight(int direction);

        public abstract void clickTitle();
    }
}
