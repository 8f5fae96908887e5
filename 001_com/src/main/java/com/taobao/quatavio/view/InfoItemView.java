/*
 * Renders one list row from a ConfigItemInfo: an icon, a title, optional tips, a point marker and,
 * for card items, an extra view built from the item's ext JSON. The constructor that takes an item
 * inflates the layout and applies every field. refresh later compares a new item with the stored
 * one, redraws only what changed and then stores the new item for the next comparison. refresh and
 * the setters need an instance built by that constructor, because only it inflates the layout and
 * finds the child views.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ConfigItemInfo;
import com.taobao.quatavio.model.MyCardsModel;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.verify.Verifier;

public class InfoItemView extends FrameLayout {
    private ImageView arraw;
    private MJUrlImageView icon;
    private ConfigItemInfo item;
    private View divideLine;
    private ImageView point;
    private FrameLayout extLayout;
    private TextView title;
    private TextView tips;

    public InfoItemView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoItemView(Context context, ConfigItemInfo item) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_info_layout, this);
        this.item = item;
        this.icon = (MJUrlImageView) findViewById(R.id.i_icon);
        this.title = (TextView) findViewById(R.id.t_title);
        this.tips = (TextView) findViewById(R.id.t_tips);
        this.arraw = (ImageView) findViewById(R.id.i_arrow);
        this.point = (ImageView) findViewById(R.id.i_point);
        this.divideLine = findViewById(R.id.dividerline);
        this.extLayout = (FrameLayout) findViewById(R.id.lt_ext);
        // An empty icon or name leaves the layout's default in place, while empty tips hide the
        // tips view.
        if (!TextUtils.isEmpty(item.icon)) {
            this.icon.setImageUrl(item.icon);
        }
        if (!TextUtils.isEmpty(item.name)) {
            this.title.setText(item.name);
        }
        if (!TextUtils.isEmpty(item.tips)) {
            this.tips.setVisibility(View.VISIBLE);
            this.tips.setText(item.tips);
        } else {
            this.tips.setVisibility(View.GONE);
        }
        if (item.hidden) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (item.showPoint) {
            this.point.setVisibility(View.VISIBLE);
        } else {
            this.point.setVisibility(View.GONE);
        }
        // The extension area is shown only for a card item with non-empty ext whose card view
        // could be built. The arrow is then set INVISIBLE rather than GONE, so it keeps its space.
        if (TextUtils.isEmpty(item.ext) || !item.isCardItem()) {
            this.extLayout.setVisibility(View.GONE);
            return;
        }
        View v = getCardsView(item);
        if (v != null) {
            this.extLayout.setVisibility(View.VISIBLE);
            this.arraw.setVisibility(View.INVISIBLE);
            this.extLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return;
        }
        this.extLayout.setVisibility(View.GONE);
    }

    public void refresh(ConfigItemInfo item) {
        // A field is redrawn when either side is null or the values differ, and only if the new
        // value is non-empty. So changing a name from "A" to "" keeps the title showing "A".
        if ((this.item.icon == null || item.icon == null || !this.item.icon.equals(item.icon)) && !TextUtils.isEmpty(item.icon)) {
            this.icon.setImageUrl(item.icon);
        }
        if ((this.item.name == null || item.name == null || !this.item.name.equals(item.name)) && !TextUtils.isEmpty(item.name)) {
            this.title.setText(item.name);
        }
        // Unlike icon and name, a changed tips value that is empty hides the tips view.
        if (this.item.tips == null || item.tips == null || !this.item.tips.equals(item.tips)) {
            if (!TextUtils.isEmpty(item.tips)) {
                this.tips.setVisibility(View.VISIBLE);
                this.tips.setText(item.tips);
            } else {
                this.tips.setVisibility(View.GONE);
            }
        }
        // The point and row visibility are applied on every refresh, without comparing them to the
        // stored item.
        if (item.showPoint) {
            this.point.setVisibility(View.VISIBLE);
        } else {
            this.point.setVisibility(View.GONE);
        }
        if (item.hidden) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // The card check uses the stored item, so a row that was not a card item at construction
        // gets no card view here, even if the new item is one. Old card views are removed first,
        // so only one is shown at a time.
        if (this.item.isCardItem() && (this.item.ext == null || item.ext == null || !this.item.ext.equals(item.ext))) {
            if (!TextUtils.isEmpty(item.ext)) {
                View v = getCardsView(item);
                if (v != null) {
                    this.extLayout.removeAllViews();
                    this.extLayout.setVisibility(View.VISIBLE);
                    this.extLayout.addView(v);
                } else {
                    this.extLayout.setVisibility(View.GONE);
                }
            } else {
                this.extLayout.setVisibility(View.GONE);
            }
        }
        // Storing the new item last keeps the comparisons above working against the previous
        // values.
        this.item = item;
    }

    public void setDivideLineVisibility(boolean visible) {
        int i;
        View view = this.divideLine;
        if (visible) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            i = 0;
        } else {
            i = 8;
        }
        view.setVisibility(i);
    }

    public void setPointVisible(Boolean visible) {
        if (visible.booleanValue()) {
            this.point.setVisibility(View.VISIBLE);
        } else {
            this.point.setVisibility(View.GONE);
        }
    }

    private View getCardsView(ConfigItemInfo info) {
        if (!TextUtils.isEmpty(info.ext)) {
            // Parses ext into a MyCardsModel and also stores it in the item's model field. That
            // model is bound to a new view from MyCardItemView_.build. null is returned only when
            // ext is empty.
            MyCardsModel model = info.model = (MyCardsModel) JSON.parseObject(info.ext, MyCardsModel.class);
            MyCardItemView v = MyCardItemView_.build(getContext());
            v.bind(model);
            return v;
        }
        return null;
    }
}
