/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.groupchat.interactive;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

/** A group chat page feature of the SDK that needs its server; the stand-in adds nothing to the page. */
public class CardLikeFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.cardLike";

    @Override
    public String getName() {
        return NAME;
    }
}
