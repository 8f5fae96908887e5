/* Stand-in for the Fancy list framework's adapter delegates (com.alibaba.android.fancy.delegate). See README. */
package com.alibaba.android.fancy.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;

import java.util.List;

/**
 * Makes and binds the holders of the items it accepts.
 *
 * @param <M> the item data
 * @param <C> the holder
 */
public abstract class AdapterDelegate<M, C extends Component<?>> {

    /** Whether this delegate shows the item. */
    public abstract boolean accept(Object item);

    @NonNull
    public abstract C onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(@NonNull C holder, M item, int position, @NonNull List<Object> payloads, FancyAdapter adapter);

    /** The view type of the item; 0 or less asks the adapter for one type per delegate. */
    public int getItemViewType(Object item, int position) {
        return 0;
    }

    public long getItemId(Object item, int position) {
        return position;
    }
}
