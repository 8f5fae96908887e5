/* Stand-in for the video SDK's effect list (com.taobao.taopai.business.edit.effect): the effect buttons and an undo button. See README. */
package com.taobao.taopai.business.edit.effect;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.EffectTrackEditor;

/**
 * One button for each effect, then an undo button. The buttons tell an EffectEditCallback, or,
 * given an EffectTrackEditor, begin and end the effect on it and undo there.
 */
public class EffectListAdapter extends RecyclerView.Adapter<EffectViewHolder> {

    private static final int TYPE_EFFECT = 0;
    private static final int TYPE_UNDO = 1;

    private final EffectRes[] effects;
    private final EffectViewHolder.EffectEditCallback callback;

    public EffectListAdapter(EffectRes[] effects, EffectViewHolder.EffectEditCallback callback) {
        this.effects = effects;
        this.callback = callback;
    }

    public EffectListAdapter(EffectTrackEditor editor, EffectRes[] effects) {
        this(effects, new EffectViewHolder.EffectEditCallback() {
            @Override
            public void onBeginEffect(EffectRes effect) {
                editor.beginEffect(effect.effect);
            }

            @Override
            public void onEndEffect(EffectRes effect) {
                editor.endEffect();
            }

            @Override
            public void onUndo() {
                editor.undo();
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < effects.length ? TYPE_EFFECT : TYPE_UNDO;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(parent.getContext(), callback);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        if (position < effects.length) {
            holder.bindEffect(effects[position]);
        } else {
            holder.bindUndo(holder.itemView.getContext().getText(R.string.taopai_image_edit_undo));
        }
    }
}
