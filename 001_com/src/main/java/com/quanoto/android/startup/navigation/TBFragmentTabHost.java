/*
 * Lays out the main screen's tab frame in code: a vertical column holding the page container
 * (weight 1), the zero-size tab content view that TabHost expects, and a 52dp tab bar.
 * setup(FragmentManager) must run before any tab is added, so FragmentTabHost places each page
 * into pageContainer. Each added tab keeps a copy of its NavigationTab in tabs and its bar views
 * in tabViews at the same index, and one lock on tabs guards both lists. updateNavigationTab
 * copies only the message and its mode into the stored tab, and showMessage then chooses between
 * the number badge and the dot.
 */
package com.quanoto.android.startup.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab frame of the main screen: the pages above, the tab bar below. Each tab shows a page
 * (a fragment made when the tab is first selected, detached while another tab is shown) and, in the
 * bar, an icon, a title and a message badge ({@link NavigationTab}).
 */
public class TBFragmentTabHost extends FragmentTabHost {

    /**
     * The title's colour when its tab is selected; COLOR_NORMAL is used otherwise.
     */
    private static final int COLOR_SELECTED = 0xFFF6002C;
    private static final int COLOR_NORMAL = 0xFF666666;
    /**
     * The fill colour of both the number badge and the red dot.
     */
    private static final int COLOR_BADGE = 0xFFFF2A2A;

    /**
     * Given a generated id, which setup passes on so that page fragments are placed inside this
     * view.
     */
    private final FrameLayout pageContainer;
    private final TabWidget tabWidget;
    /**
     * tabs and tabViews are parallel lists: index i of each belongs to the same tab. Both are
     * changed and read only while holding the lock on tabs.
     */
    private final List<NavigationTab> tabs = new ArrayList<>();
    private final List<TabViews> tabViews = new ArrayList<>();

    private static final class TabViews {
        final View root;
        final TextView badge;
        final View dot;

        TabViews(View root, TextView badge, View dot) {
            this.root = root;
            this.badge = badge;
            this.dot = dot;
        }
    }

    public TBFragmentTabHost(Context context) {
        this(context, null);
    }

    public TBFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        pageContainer = new FrameLayout(context);
        // A unique id is needed because the fragment manager finds the page container by its id.
        pageContainer.setId(View.generateViewId());
        column.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout tabContent = new FrameLayout(context);
        // TabHost's setup looks up android.R.id.tabcontent. It is given zero size and zero weight,
        // so it takes no space while the pages go to pageContainer.
        tabContent.setId(android.R.id.tabcontent);
        column.addView(tabContent, new LinearLayout.LayoutParams(0, 0, 0f));

        tabWidget = new TabWidget(context);
        // android.R.id.tabs lets TabHost's setup find this widget as its tab bar.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        tabWidget.setBackgroundColor(Color.WHITE);
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);
        // Fixed at 52dp; for example, at density 3 that is 156px.
        column.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
    }

    /** Makes the frame ready for tabs whose pages this manager holds. */
    public void setup(FragmentManager fragmentManager) {
        // Uses pageContainer's id as the container for the tab pages.
        setup(getContext(), fragmentManager, pageContainer.getId());
    }

    /**
     * Adds a tab.
     *
     * @param tab      its bar entry; its tag names the tab
     * @param page     the page it shows
     * @param args     the page's arguments
     */
    public void addNavigationTab(NavigationTab tab, Class<? extends Fragment> page, Bundle args) {
        // The views are built before taking the lock, so only the two list appends happen inside
        // it.
        TabViews views = makeTabView(tab);
        synchronized (tabs) {
            // A copy is stored, so later changes to the caller's tab object do not reach the kept
            // state.
            tabs.add(new NavigationTab(tab));
            tabViews.add(views);
        }
        // Called after both lists grow, so each list index matches the tab's position in the host
        // as long as tabs are added only through this method.
        addTab(newTabSpec(tab.getTag()).setIndicator(views.root), page, args);
        // Shows any message the new tab already carries.
        showMessage(views, tab);
    }

    /** @return the number of tabs */
    public int getTabCount() {
        synchronized (tabs) {
            return tabs.size();
        }
    }

    /** @return a copy of the tab at this index, or null */
    public NavigationTab getNavigationTab(int index) {
        synchronized (tabs) {
            // A copy is returned. An index below 0 or at or past the tab count gives null.
            return index >= 0 && index < tabs.size() ? new NavigationTab(tabs.get(index)) : null;
        }
    }

    /** Shows the message of this tab at this index (call on the main thread). */
    public void updateNavigationTab(int index, NavigationTab tab) {
        TabViews views;
        synchronized (tabs) {
            // A null tab or an out-of-range index is ignored without any effect.
            if (tab == null || index < 0 || index >= tabs.size()) {
                return;
            }
            // Only the message and its mode change; the tag, title and icon fixed at add time stay
            // as they were.
            NavigationTab kept = tabs.get(index);
            kept.setMessage(tab.getMessage());
            kept.setMessageMode(tab.getMessageMode());
            views = tabViews.get(index);
        }
        // Drawn outside the lock from the argument tab, whose message and mode now equal the kept
        // ones. The views must be touched on the main thread.
        showMessage(views, tab);
    }

    /** Shows or hides the tab bar. */
    public void setTabBarVisible(boolean visible) {
        // GONE rather than INVISIBLE frees the bar's 52dp, so pageContainer's weight stretches the
        // pages over it.
        tabWidget.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isTabBarVisible() {
        return tabWidget.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one bar entry: a centred vertical column of an icon box and a title. The icon box
     * stacks the icon, a hidden badge and a hidden dot, the last two pinned to its top-end corner.
     */
    private TabViews makeTabView(NavigationTab tab) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(4), 0, dp(4));

        FrameLayout iconBox = new FrameLayout(context);
        item.addView(iconBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An icon resource of 0 leaves out the image, but the badge and dot are still added to the
        // empty box.
        if (tab.getIconRes() != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(tab.getIconRes());
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dp(24), dp(24));
            iconLp.setMargins(dp(8), dp(2), dp(8), 0);
            iconBox.addView(icon, iconLp);
        }

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(COLOR_BADGE);
        badgeBg.setCornerRadius(dp(8));
        badge.setBackground(badgeBg);
        badge.setVisibility(View.GONE);
        iconBox.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.END));

        View dot = new View(context);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(COLOR_BADGE);
        dot.setBackground(dotBg);
        dot.setVisibility(View.GONE);
        iconBox.addView(dot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));

        TextView title = new TextView(context);
        // A title resource of 0 leaves the title empty while it still takes its place in the
        // column.
        if (tab.getTitleRes() != 0) {
            title.setText(tab.getTitleRes());
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The first state set that matches wins, so a selected tab gets COLOR_SELECTED and every
        // other tab falls through to the empty set's COLOR_NORMAL.
        title.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabViews(item, badge, dot);
    }

    /**
     * Chooses the visible badge form. For example: null, "" or " 0 " show nothing; "5" shows a "5"
     * badge; "120" shows "99+"; "new" shows "new"; RED_POINT with "3" shows only the dot.
     */
    private static void showMessage(TabViews views, NavigationTab tab) {
        String message = tab.getMessage();
        // The message counts only when it is non-empty and does not equal "0" after trimming.
        boolean has = !TextUtils.isEmpty(message) && !"0".equals(message.trim());
        // Red-dot mode always hides the number badge, whatever the message says.
        if (tab.getMessageMode() == NavigationTabMsgMode.RED_POINT) {
            views.badge.setVisibility(View.GONE);
            views.dot.setVisibility(has ? View.VISIBLE : View.GONE);
            return;
        }
        views.dot.setVisibility(View.GONE);
        if (!has) {
            views.badge.setVisibility(View.GONE);
            return;
        }
        String text = message.trim();
        try {
            // Text that is not an integer throws and keeps its trimmed text, while numbers up to
            // 99 show as given.
            if (Integer.parseInt(text) > 99) {
                text = "99+";
            }
        } catch (NumberFormatException e) {
            // a text message is shown as it is
        }
        views.badge.setText(text);
        views.badge.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to whole pixels with this view's display metrics; for example, dp(8) at density
     * 2.75 is 22.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
