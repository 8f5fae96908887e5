/*
 * Passes the activity to the PayAdapter base; its pay override has an empty body, so calling it
 * with any order has no effect.
 */
package pay;

import android.app.Activity;

import com.dradator.shopcore.adapter.third.PayAdapter;

public final class OrderPayAdapter extends PayAdapter {
    public OrderPayAdapter(Activity activity) {
        super(activity);
    }

    @Override // com.dradator.shopcore.adapter.third.PayAdapter
    public final void pay(Object order) {
    }
}
