/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.message.service.rx.service.RxRelationService;

/**
 * The Rx data service of a type for an account (identifier) and data source: the one registered in
 * {@link GlobalContainer}, else a local one that answers every query with empty results.
 */
public final class RxService {
    public static <T> T get(Class<T> type, String identifier, String dataSource) {
        T service = GlobalContainer.getInstance().get(type, identifier, dataSource);
        if (service != null) {
            return service;
        }
        Object empty = null;
        if (type == RxProfileService.class) {
            empty = new EmptyRxServices.Profiles(identifier, dataSource);
        } else if (type == RxConversationService.class) {
            empty = new EmptyRxServices.Conversations(identifier, dataSource);
        } else if (type == RxGroupService.class) {
            empty = new EmptyRxServices.Groups(identifier, dataSource);
        } else if (type == RxGroupMemberService.class) {
            empty = new EmptyRxServices.GroupMembers(identifier, dataSource);
        } else if (type == RxMessageService.class) {
            empty = new EmptyRxServices.Messages(identifier, dataSource);
        } else if (type == RxRelationService.class) {
            empty = new EmptyRxServices.Relations(identifier, dataSource);
        }
        return empty == null ? null : type.cast(empty);
    }
}
