package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.shoppingstreets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down of earlier login accounts under the account input. Each row is a text view with
 * id R.id.name showing the account as typed, tagged with its HistoryAccount and clicked through
 * the listener given. The list filters by the start of the account; a null or empty text lists
 * every account. A filter given to the constructor replaces that one.
 */
public class LoginHistoryAdapter<T extends HistoryAccount> extends BaseAdapter implements Filterable {

    private final Context context;
    private final View.OnClickListener onClickListener;
    private final List<T> accounts;
    private List<T> shown;
    private final Filter filter;

    public LoginHistoryAdapter(Context context, Filter filter, View.OnClickListener onClickListener, List<T> accounts) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.accounts = accounts == null ? new ArrayList<T>() : accounts;
        this.shown = this.accounts;
        this.filter = filter != null ? filter : new AccountFilter();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setId(R.id.name);
        T account = getItem(position);
        row.setText(account.userInputName);
        row.setTag(account);
        row.setOnClickListener(onClickListener);
        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class AccountFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> found = new ArrayList<>();
            for (T account : accounts) {
                if (constraint == null || constraint.length() == 0
                        || (account.userInputName != null && account.userInputName.startsWith(constraint.toString()))) {
                    found.add(account);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shown = (List<T>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((HistoryAccount) resultValue).userInputName;
        }
    }
}
