/*
 * Tab item for a bottom or top bar, built from a TabModel. init inflates the layout and looks up
 * the icon, title and count views; setData then applies colours from SkinManager. The title gets a
 * selected-state colour list and text from a resource id or a name string. The count view gets a
 * rounded badge background, and the icon a tinted selected/normal state list. setCountVisible
 * toggles the badge afterwards.
 */
package com.dradator.shopcore.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dradator.shopcore.R;
import com.dradator.shopcore.manager.SkinManager;
import com.dradator.shopcore.model.TabModel;

import display.DensityUtil;

/**
 * TAB item view
 */
public final class TabItemView extends ConstraintLayout {

    public ImageView icon;

    public TextView title;

    public View countView;

    public TabItemView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        View.inflate(context, R.layout.shop_core_v_tab_item, this);

        icon = findViewById(R.id.vt_iv_icon);
        title = findViewById(R.id.vt_tv_title);
        countView = findViewById(R.id.vt_tv_count);
    }

    public void setData(TabModel tab) {
        // The first state set matches when not selected and uses the title colour; the second
        // matches when selected and uses the theme colour.
        ColorStateList csl = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                new int[]{ContextCompat.getColor(getContext(), R.color.shop_core_text_color_title), SkinManager.getInstance().getThemeColorId()});
        title.setTextColor(csl);
        // A string resource id takes priority over the name text; with neither, the title is
        // hidden.
        if (tab.getNameId() != 0) {
            title.setText(getResources().getText(tab.getNameId()));
            title.setVisibility(VISIBLE);
        } else if (tab.getName() != null && !tab.getName().isEmpty()) {
            title.setText(tab.getName());
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }


        View areaView = countView;
        float radius = DensityUtil.dp2px(getContext(), 8.0F);
        int color = SkinManager.getInstance().getThemeColorId();
        // Eight values give an x and y radius for each of the four corners, so all corners use the
        // same 8dp curve.
        float[] radiusArray = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radiusArray);
        gradientDrawable.setColor(color);
        areaView.setBackground(gradientDrawable);

        // With no positive icon id the image set by an earlier call is left as it is.
        if (tab.getIcon() > 0) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            int[] state_selected = new int[]{android.R.attr.state_selected}; //选中状态的图标
            int id = tab.getIcon();
            int color2 = SkinManager.getInstance().getThemeColorId();
            // mutate gives this state its own drawable, so tinting it does not change other users
            // of the same resource.
            Drawable selectedDrawable = ContextCompat.getDrawable(getContext(), id).mutate();
            selectedDrawable = DrawableCompat.wrap(selectedDrawable);
            DrawableCompat.setTint(selectedDrawable, color2);
            stateListDrawable.addState(state_selected, selectedDrawable);
            // The empty state set matches every state, so it must be added after the selected one;
            // StateListDrawable uses the first matching entry.
            int[] state_normal = new int[]{};                    //正常状态的图标
            id = tab.getIcon();
            color2 = ContextCompat.getColor(getContext(), R.color.shop_core_text_color_title);
            Drawable normalDrawable = ContextCompat.getDrawable(getContext(), id).mutate();
            normalDrawable = DrawableCompat.wrap(normalDrawable);
            DrawableCompat.setTint(normalDrawable, color2);
            stateListDrawable.addState(state_normal, normalDrawable);

            icon.setImageDrawable(stateListDrawable);
        }
    }

    public final void setCountVisible(boolean visible) {
        // INVISIBLE keeps the badge's space in the layout, so the tab does not shift when the
        // count appears.
        countView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
