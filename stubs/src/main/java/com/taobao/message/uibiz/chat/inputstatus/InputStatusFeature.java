/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat.inputstatus;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

/** A chat page feature of the SDK that needs its server; the stand-in adds nothing to the page. */
public class InputStatusFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.inputStatus";

    @Override
    public String getName() {
        return NAME;
    }
}
