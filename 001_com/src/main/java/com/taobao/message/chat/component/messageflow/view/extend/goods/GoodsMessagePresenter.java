package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

/**
 * The goods card's actions: fetching a goods entry's details through the app's goods service
 * (IGoodService in GlobalContainer), opening its detail page, and refreshing its row.
 */
public class GoodsMessagePresenter {
    private static final String TAG = "GoodsMessagePresenter";
    private final GoodsMessageView view;

    public GoodsMessagePresenter(GoodsMessageView view) {
        this.view = view;
    }

    private static IGoodService goodService() {
        return GlobalContainer.getInstance().get(IGoodService.class);
    }

    /** Fetches the goods of the item id; without a goods service the callback gets an error. */
    public void listGoods(String itemId, RequestCallback callback) {
        IGoodService service = goodService();
        if (service == null || TextUtils.isEmpty(itemId)) {
            callback.onError(-1, service == null ? "no goods service" : "no item id");
            return;
        }
        service.listGoods(itemId, callback);
    }

    /** Opens the item's detail page: the goods service's base URL followed by the item id. */
    public void doGoodsViewItemClickAction(String itemId) {
        IGoodService service = goodService();
        if (service == null || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(service.getBaseUrl())) {
            MessageLog.e(TAG, "no detail page for item " + itemId);
            return;
        }
        Nav.from(Env.getApplication()).toUri(service.getBaseUrl() + itemId);
    }

    /** Redraws rows of the message list (a negative start, i.e. a row no longer listed, is ignored). */
    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        MessageFlowContract.Interface flow = view.getParentComponent();
        if (flow == null || positionStart < 0) {
            return;
        }
        flow.notifyItemRangeChanged(positionStart, itemCount, payload);
    }
}
