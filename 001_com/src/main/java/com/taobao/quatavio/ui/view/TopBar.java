/*
 * Assembles its whole view tree in code: a vertical stack of a status bar spacer, a fixed-height
 * RelativeLayout bar and a one-pixel line. Within the bar, a left and a right horizontal group
 * hold FrameLayout slots built by small factory helpers, and the title is centred on the whole
 * bar. Pages reach the inner views through getters and set text, glyphs, images and listeners on
 * them directly. The visibility setters show or hide whole slots, and the status bar spacer is
 * sized on demand from the system status bar height.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.IconFontTextView;

/**
 * The app's plain top bar: a status bar spacer over a 50dp row with a left icon slot, a left text
 * slot, a centred title, a right text slot, a right search icon slot and a right icon slot, and a
 * thin line at the bottom. Icons are icon-font glyphs (the topbar_* strings); each icon slot also
 * holds an image view (the "1" getters) for pages that show a picture instead of a glyph.
 */
public class TopBar extends LinearLayout {

    /**
     * Height of the bar row itself, excluding the status bar spacer and the bottom line.
     */
    private static final int BAR_HEIGHT_DP = 50;

    /**
     * Zero height and GONE until showStatusBar sizes it.
     */
    private View statusBar;
    private View topbarLine;
    private RelativeLayout bar;
    private LinearLayout left, right;
    /**
     * The FrameLayout slots; visibility is set on these, so a hidden slot also hides its glyph,
     * image and badge.
     */
    private ViewGroup ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent;
    private TextView ivLeft, tvLeft, tvTitle, tvRight, ivRightSearch, ivRight;
    private ImageView ivLeft1, ivRightSearch1, ivRight1;
    /**
     * Small red badges pinned to the top-right corner of their slot; GONE until a page shows them.
     */
    private TextView tvRightCount, tvRightSearchCount;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A clickable bar consumes the touches it receives, so taps on its empty parts do not
        // fall through to the views below it.
        setClickable(true);

        statusBar = new View(context);
        statusBar.setVisibility(GONE);
        addView(statusBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        bar = new RelativeLayout(context);
        // The bar height is fixed in pixels at construction, so it does not follow later density
        // changes.
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(BAR_HEIGHT_DP)));

        left = new LinearLayout(context);
        left.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(left, leftParams);

        right = new LinearLayout(context);
        right.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(right, rightParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred on the whole bar rather than between the side groups, so the title stays centred
        // whatever widths the side slots take.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, titleParams);

        // Slots appear in the order they are created: left group is icon then text; right group is
        // text, search icon, then icon.
        ivLeftParent = slot(left);
        ivLeft = icon(ivLeftParent);
        // Default glyph for the left slot, taken from the string resource and drawn by the icon
        // font.
        ivLeft.setText(R.string.topbar_back);
        ivLeft1 = image(ivLeftParent);
        tvLeftParent = slot(left);
        tvLeft = text(tvLeftParent);

        tvRightParent = slot(right);
        tvRight = text(tvRightParent);
        // Added after the text so it draws on top of it in the FrameLayout.
        tvRightCount = count(tvRightParent);
        ivRightSearchParent = slot(right);
        ivRightSearch = icon(ivRightSearchParent);
        ivRightSearch1 = image(ivRightSearchParent);
        tvRightSearchCount = count(ivRightSearchParent);
        ivRightParent = slot(right);
        ivRight = icon(ivRightParent);
        ivRight1 = image(ivRightParent);

        topbarLine = new View(context);
        topbarLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(topbarLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Starts with only the left icon slot shown.
        setTopBarItemVisible(true, false, false, false, false);
    }

    private int dp(int value) {
        return UIUtils.dip2px(getContext(), value);
    }

    private ViewGroup slot(LinearLayout parent) {
        FrameLayout slot = new FrameLayout(getContext());
        // Every slot is at least 44dp wide with 8dp of padding on each side, so an empty slot
        // still offers a touch area.
        slot.setMinimumWidth(dp(44));
        slot.setPadding(dp(8), 0, dp(8), 0);
        parent.addView(slot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return slot;
    }

    private TextView icon(ViewGroup slot) {
        // The glyph views use IconFontTextView so that a topbar_* string renders as an icon.
        TextView view = new IconFontTextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }

    private ImageView image(ViewGroup slot) {
        ImageView view = new ImageView(getContext());
        // Hidden by default; a page that wants a picture shows this and hides the glyph in the
        // same slot itself.
        view.setVisibility(GONE);
        // Fixed 24dp square, centred in the slot.
        slot.addView(view, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        return view;
    }

    private TextView text(ViewGroup slot) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }

    private TextView count(ViewGroup slot) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.RED);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return view;
    }

    public TextView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvLeft1() {
        return ivLeft1;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public TextView getTvRightCount() {
        return tvRightCount;
    }

    public TextView getIvRightSearch() {
        return ivRightSearch;
    }

    public ImageView getIvRightSearch1() {
        return ivRightSearch1;
    }

    public ViewGroup getIvRightSearchParent() {
        return ivRightSearchParent;
    }

    public TextView getTvRightSearchCount() {
        return tvRightSearchCount;
    }

    public TextView getIvRight() {
        return ivRight;
    }

    public ImageView getIvRight1() {
        return ivRight1;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    public void setTvLeftText(String text) {
        tvLeft.setText(text);
    }

    /**
     * Order: left icon, left text, right text, right search icon, right icon. A false argument
     * hides that slot (GONE).
     */
    public void setTopBarItemVisible(boolean ivLeftVisible, boolean tvLeftVisible, boolean tvRightVisible,
                                     boolean ivRightSearchVisible, boolean ivRightVisible) {
        ivLeftParent.setVisibility(ivLeftVisible ? VISIBLE : GONE);
        tvLeftParent.setVisibility(tvLeftVisible ? VISIBLE : GONE);
        tvRightParent.setVisibility(tvRightVisible ? VISIBLE : GONE);
        ivRightSearchParent.setVisibility(ivRightSearchVisible ? VISIBLE : GONE);
        ivRightParent.setVisibility(ivRightVisible ? VISIBLE : GONE);
    }

    /**
     * Same order as setTopBarItemVisible; only VISIBLE counts as shown.
     */
    public boolean[] getTopBarItemVisible() {
        // INVISIBLE and GONE both count as false, so the array tells what is shown, not what takes
        // space.
        return new boolean[]{ivLeftParent.getVisibility() == VISIBLE, tvLeftParent.getVisibility() == VISIBLE,
                tvRightParent.getVisibility() == VISIBLE, ivRightSearchParent.getVisibility() == VISIBLE,
                ivRightParent.getVisibility() == VISIBLE};
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public void setTopbarLineVisibility(int visibility) {
        topbarLine.setVisibility(visibility);
    }

    /**
     * Opens the status bar spacer at the status bar's height, for pages drawn under it.
     */
    public void showStatusBar() {
        // The spacer always has layout params here because init added it with them.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Height is read at each call, so calling again after a status bar change picks up the new
        // height.
        params.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(VISIBLE);
    }

    public void dismissStatusBar() {
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Resetting the height to zero as well as setting GONE returns the spacer to its initial
        // state.
        params.height = 0;
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(GONE);
    }
}
