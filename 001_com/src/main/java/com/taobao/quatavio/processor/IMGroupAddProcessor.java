/*
 * Processor for adding members to a group. It overrides fetchData so no members are loaded, and
 * doAction does nothing, so only the base class selection, dialog and cleanup behaviour applies.
 */
package com.taobao.quatavio.processor;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.EditNormalGroupChatBusiness;

public class IMGroupAddProcessor extends IMGroupAbsProcessor {


    private EditNormalGroupChatBusiness addNormalGroupChatBusiness;
    public IMGroupAddProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType operationType) {
        super(baseActivity, targetId, operationType);
    }

    /**
     * 添加成员  不需要去获取数据
     */
    public void fetchData() {
    }

    public void doAction() {
    }
}
