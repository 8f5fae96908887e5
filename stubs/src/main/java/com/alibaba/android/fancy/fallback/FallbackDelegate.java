/* Stand-in for the Fancy list framework's fallback delegate (com.alibaba.android.fancy.fallback). See README. */
package com.alibaba.android.fancy.fallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/** Shows an item no delegate accepts as an empty view of no height, so the list still lays out. */
public class FallbackDelegate extends AdapterDelegate<Object, FallbackDelegate.EmptyComponent> {

    @Override
    public boolean accept(Object item) {
        return true;
    }

    @NonNull
    @Override
    public EmptyComponent onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new EmptyComponent(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyComponent holder, Object item, int position, @NonNull List<Object> payloads, FancyAdapter adapter) {
    }

    /** The empty holder. */
    public static class EmptyComponent extends Component<Object> {
        public EmptyComponent(@NonNull View itemView) {
            super(itemView);
        }
    }
}
