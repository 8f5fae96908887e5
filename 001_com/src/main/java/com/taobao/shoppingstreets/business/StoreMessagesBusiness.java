/*
 * Requests one page of store messages from a page size and the id of the last message already
 * held. A MessagesBusinessListener bound to the caller's Handler receives the reply.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MessagesBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieMessagesResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieStoreMessagesRequest;

public class StoreMessagesBusiness extends MTopBusiness {

    public StoreMessagesBusiness(Handler handler, Context context) {
        // The two booleans go to the MTopBusiness constructor unchanged; their meaning is defined
        // there.
        super(false, false, new MessagesBusinessListener(handler, context));
    }

    public void query(int pageSize, long lastId) {
        MtopTaobaoTaojieStoreMessagesRequest request = new MtopTaobaoTaojieStoreMessagesRequest();
        request.pageSize = pageSize;
        request.lastId = lastId;
        startRequest(request, MtopTaobaoTaojieMessagesResponse.class);
    }
}
