/* Stand-in for the video SDK's effect list (com.taobao.taopai.business.edit.effect): one effect button, held down to lay the effect over the playing video. See README. */
package com.taobao.taopai.business.edit.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An effect's icon and name. Pressing it begins the effect, lifting (or losing) the finger ends
 * it. The undo button of the list is a holder with no effect: a click undoes the last effect.
 */
public class EffectViewHolder extends RecyclerView.ViewHolder {

    /** What the effect buttons do. */
    public interface EffectEditCallback {
        void onBeginEffect(EffectRes effect);

        void onEndEffect(EffectRes effect);

        void onUndo();
    }

    private final TextView label;
    private final EffectEditCallback callback;
    private EffectRes effect;

    EffectViewHolder(Context context, EffectEditCallback callback) {
        super(newView(context));
        this.label = (TextView) ((LinearLayout) itemView).getChildAt(0);
        this.callback = callback;
    }

    private static LinearLayout newView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        view.addView(label);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    void bindEffect(EffectRes effect) {
        this.effect = effect;
        label.setText(effect.name);
        label.setCompoundDrawablesWithIntrinsicBounds(0, effect.icon, 0, 0);
        itemView.setOnClickListener(null);
        itemView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callback.onBeginEffect(this.effect);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callback.onEndEffect(this.effect);
                    return true;
                default:
                    return true;
            }
        });
    }

    void bindUndo(CharSequence name) {
        this.effect = null;
        label.setText(name);
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        itemView.setOnTouchListener(null);
        itemView.setOnClickListener(v -> callback.onUndo());
    }
}
