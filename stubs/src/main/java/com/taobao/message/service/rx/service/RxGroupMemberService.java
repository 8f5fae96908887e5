/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

import java.util.List;

/** Group members of an account and data source as Observables. */
public interface RxGroupMemberService {
    Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target group, String groupRole);
}
