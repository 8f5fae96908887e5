/* Stand-in for the app's splash pages adapter of the AR scan screen (com.taobao.shoppingstreets.ui.view.viewpager): written from its caller. */
package com.taobao.shoppingstreets.ui.view.viewpager;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One splash page for each model: its picture, then its title and text under it. */
public class KaluliSplashAdapter extends PagerAdapter {

    /** One splash page: a picture (drawable id), a title and a text. */
    public static class SlashModel {
        private int resId;
        private String title;
        private String text;

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private final Activity activity;
    private final List<SlashModel> models;

    public KaluliSplashAdapter(Activity activity, List<SlashModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SlashModel model = models.get(position);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView picture = new ImageView(activity);
        picture.setImageResource(model.getResId());
        picture.setAdjustViewBounds(true);
        page.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        title.setText(model.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView text = new TextView(activity);
        text.setText(model.getText());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        page.addView(text);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
