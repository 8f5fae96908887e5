/*
 * Abstract base that joins the container fragment base with the scrollable-container contract and
 * adds no members.
 */
package com.taobao.quatavio.view.scrollablelayout;

import com.taobao.quatavio.fragment.BaseContainerFragment;

public abstract class ScrollAbleFragment extends BaseContainerFragment implements ScrollableHelper.ScrollableContainer {

}
