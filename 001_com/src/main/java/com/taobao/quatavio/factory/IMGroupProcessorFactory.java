/*
 * Picks the group-operation processor that matches a requested operation type and returns it
 * behind the common IIMGroupProcessor interface, passing the activity, the cnt string and the type
 * through to each one.
 */
package com.taobao.quatavio.factory;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.processor.IIMGroupProcessor;
import com.taobao.quatavio.processor.IMGroupAddAdminiProcessor;
import com.taobao.quatavio.processor.IMGroupAddProcessor;
import com.taobao.quatavio.processor.IMGroupDeleteProcessor;
import com.taobao.quatavio.processor.IMGroupOperationType;
import com.taobao.quatavio.processor.IMGroupSearchProcessor;
import com.taobao.quatavio.processor.IMGroupTransferProcessor;

public class IMGroupProcessorFactory {

    public static IIMGroupProcessor generateProcessor(BaseActivity baseActivity, String cnt, IMGroupOperationType operationType, boolean isMember) {
        // A null type falls back to the add processor, which still receives the null type.
        if (operationType == null) {
            return new IMGroupAddProcessor(baseActivity, cnt, operationType);
        }
        switch (operationType) {
            case OP_SEARCH:
                return new IMGroupSearchProcessor(baseActivity, cnt, operationType);
            case OP_DELETE:
                // Only the delete processor takes the isMember flag; every other branch ignores
                // it.
                return new IMGroupDeleteProcessor(baseActivity, cnt, operationType,isMember);
            case OP_GROUP_OWNER_CHANGE:
                return new IMGroupTransferProcessor(baseActivity, cnt, operationType);
            case OP_ADD_ADMINI:
                return new IMGroupAddAdminiProcessor(baseActivity, cnt, operationType);
            // Any other enum constant falls back to search, so the add processor is reached only
            // through a null type.
            default:
                return new IMGroupSearchProcessor(baseActivity, cnt, operationType);
        }

    }

}
