/* Stand-in for the app's "sepC1" chat item view (com.taobao.shoppingstreets.exportcomponent), which the first commit does not hold: the message SDK's own sepC1 view. */
package com.taobao.shoppingstreets.exportcomponent;

import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationC1MessageView;

/** The chat item view registered under "component.message.flowItem.sepC1". */
public class MJSepcificationC1MessageView extends SepcificationC1MessageView {
}
