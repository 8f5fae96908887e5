/*
 * Builds a ready cashier config in one call. It sets the context and container, turns on binding
 * from fields, and fixes the business and store tracking names. It also sets the cashier alarm
 * monitor and registers five event subscribers under their TAGs. The network adapter is attached
 * last, after the chained setters, and receives the config it belongs to.
 */
package com.alibaba.android.halo.cashier.core;

import android.content.Context;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.track.AstoreInfo;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.halo.cashier.events.SelectAndAsyncSubscriber;
import com.alibaba.android.halo.cashier.events.SelectArrayAndAsyncSubscriber;
import com.alibaba.android.halo.cashier.events.SelectIndexOfArraySubscriber;
import com.alibaba.android.halo.cashier.events.ShowMorePaymentSubscriber;
import com.alibaba.android.halo.cashier.events.SubmitSubscriber;
import com.alibaba.android.halo.cashier.utils.CashierAlarmMonitor;

/**
 * The cashier page's engine config: its container, the cashier's subscribers, its alarm monitor
 * and its network adapter (consult, async and submit of the cashier platform). Callers add the
 * request params and the payment callback.
 */
public final class CashierConfigFactory {
    private CashierConfigFactory() {
    }

    /**
     * Each call makes a new config. The same context goes into both the config and its network
     * adapter.
     */
    public static CashierConfig setUp(Context context, HaloUltronContainer container) {
        CashierConfig config = new CashierConfig();
        // Each setter and registerEventSubscriber returns the config, which lets them chain.
        // Subscribers are registered as classes keyed by their TAG, not as instances.
        config.setContext(context)
                .setHaloUltronContainer(container)
                .setDxBindFromFields(true)
                .setHaloBusinessInfo(new HaloBusinessInfo("halo-trade-sdk", "cashier",
                        new AstoreInfo("cashier", "cashier", "cashier", "")))
                .setAlarmMonitor(new CashierAlarmMonitor())
                .registerEventSubscriber(SelectAndAsyncSubscriber.TAG, SelectAndAsyncSubscriber.class)
                .registerEventSubscriber(SelectArrayAndAsyncSubscriber.TAG, SelectArrayAndAsyncSubscriber.class)
                .registerEventSubscriber(SelectIndexOfArraySubscriber.TAG, SelectIndexOfArraySubscriber.class)
                .registerEventSubscriber(ShowMorePaymentSubscriber.TAG, ShowMorePaymentSubscriber.class)
                .registerEventSubscriber(SubmitSubscriber.TAG, SubmitSubscriber.class);
        // The adapter is built after the chain and is handed the config itself, so every setting
        // above is already in place when it gets it.
        config.setHaloNetworkAdapter(new CashierNetworkAdapter(context, config));
        return config;
    }
}
