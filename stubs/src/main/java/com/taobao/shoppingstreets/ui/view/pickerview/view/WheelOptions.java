/* Stand-in for the options wheels of the picker widget the app bundles (com.taobao.shoppingstreets.ui.view.pickerview.view), which the first commit does not hold: written from its callers; platform NumberPickers. */
package com.taobao.shoppingstreets.ui.view.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.ui.view.pickerview.adapter.WheelAdapter;
import com.taobao.shoppingstreets.ui.view.pickerview.lib.WheelView;

import java.util.List;

/**
 * Up to three wheels of options, shown side by side in the given view when it is a ViewGroup.
 * The second and third levels are optional; with linkage they list the children of the item
 * chosen on the wheel before.
 */
public class WheelOptions<T> {

    private final View view;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private boolean linkage;

    public WheelOptions(View view) {
        this.view = view;
    }

    /** Shows the given levels; a null level gets no wheel. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
        }
        wheels[0] = addWheel(options1Items);
        if (options2Items != null) {
            wheels[1] = addWheel(level2(0));
            if (linkage) {
                wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> relink(newVal, 0));
            }
        }
        if (options3Items != null) {
            wheels[2] = addWheel(level3(0, 0));
            if (linkage && wheels[1] != null) {
                wheels[1].setOnValueChangedListener((picker, oldVal, newVal) ->
                        relink(wheels[0].getCurrentItem(), newVal));
            }
        }
    }

    private List<T> level2(int first) {
        if (items2 == null || items2.isEmpty()) {
            return null;
        }
        return items2.get(linkage ? Math.min(first, items2.size() - 1) : 0);
    }

    private List<T> level3(int first, int second) {
        if (items3 == null || items3.isEmpty()) {
            return null;
        }
        List<List<T>> l = items3.get(linkage ? Math.min(first, items3.size() - 1) : 0);
        if (l == null || l.isEmpty()) {
            return null;
        }
        return l.get(linkage ? Math.min(second, l.size() - 1) : 0);
    }

    private void relink(int first, int second) {
        if (wheels[1] != null) {
            int keep = wheels[1].getCurrentItem();
            wheels[1].setAdapter(new ListAdapter<>(level2(first)));
            if (second != 0 || keep != 0) {
                setCurrent(wheels[1], second);
            }
        }
        if (wheels[2] != null) {
            wheels[2].setAdapter(new ListAdapter<>(level3(first, wheels[1] == null ? 0 : wheels[1].getCurrentItem())));
        }
    }

    private WheelView addWheel(List<T> items) {
        WheelView wheel = new WheelView(view.getContext());
        wheel.setAdapter(new ListAdapter<>(items));
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return wheel;
    }

    private static void setCurrent(WheelView wheel, int index) {
        if (wheel != null) {
            wheel.setCurrentItem(Math.max(wheel.getMinValue(), Math.min(index, wheel.getMaxValue())));
        }
    }

    /** Chooses the current item of each wheel (out-of-range indexes are clamped). */
    public void setCurrentItems(int option1, int option2, int option3) {
        setCurrent(wheels[0], option1);
        if (linkage) {
            relink(option1, option2);
        }
        setCurrent(wheels[1], option2);
        setCurrent(wheels[2], option3);
    }

    /** The current item of each of the three wheels (0 for a wheel not shown). */
    public int[] getCurrentItems() {
        int[] current = new int[3];
        for (int i = 0; i < 3; i++) {
            current[i] = wheels[i] == null ? 0 : wheels[i].getCurrentItem();
        }
        return current;
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setCyclic(cyclic);
            }
        }
    }

    /** The items of a list for a wheel. */
    private static class ListAdapter<T> implements WheelAdapter<T> {
        private final List<T> items;

        ListAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int index) {
            return items == null || index < 0 || index >= items.size() ? null : items.get(index);
        }

        @Override
        public int indexOf(T o) {
            return items == null ? -1 : items.indexOf(o);
        }
    }
}
